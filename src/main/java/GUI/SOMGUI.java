/*
 * Builds the five JavaFX views once from their FXML files and keeps their root nodes, controllers
 * and scenes in static fields. It then switches the single primary stage between those scenes. The
 * constructor, reached through getInstance, must run before start or any changeto method, because
 * those read the static scenes. start must in turn run before any changeto call, because it stores
 * the stage they use. The controllers are public statics so other code can reach a view, for
 * example the upload progress bars, without holding a loader.
 */
package GUI;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import model.SOMConfig;
import model.SOMLayout;

import workers.FilesWorker;

/**
 * Main JavaFX application class; loads all views and switches between their scenes.
 */
public class SOMGUI extends Application {

	/**
	 * Each controller comes from its loader's getController after load, so all of them stay null
	 * until the constructor has run.
	 */
	public static PictureCtl pictureCtl;
	public static GalleryCtl galleryCtl;
	public static UploadCtl uploadCtl;
	public static CaptureCtl captureCtl;
	public static WarnCtl warnCtl;
	/**
	 * Set only by start; before that, every changeto method throws NullPointerException on
	 * setScene.
	 */
	private static Stage thestage;
	private static Parent picture;
	private static Parent gallery;
	private static Parent upload;
	private static Parent capture;
	private static Parent warn;
	private static Scene pictureScene;
	private static Scene galleryScene;
	private static Scene uploadScene;
	private static Scene captureScene;
	private static Scene warnScene;
	private static SOMGUI somgui;
	
	protected SOMGUI() throws Exception {
		// The views build their paths from SOMConfig, so config.xml is read first.
		SOMConfig.getInstance().readConfig();
		FXMLLoader pictureLoader = new FXMLLoader(getClass().getResource("/fxml/picture.fxml"));
		picture = pictureLoader.load();
		pictureCtl  = pictureLoader.getController();
		FXMLLoader galleryLoader = new FXMLLoader(getClass().getResource("/fxml/gallery.fxml"));
		gallery = galleryLoader.load();
		galleryCtl  = galleryLoader.getController();
		FXMLLoader uploadLoader = new FXMLLoader(getClass().getResource("/fxml/upload.fxml"));
		upload = uploadLoader.load();
		uploadCtl  = uploadLoader.getController();
		FXMLLoader captureLoader = new FXMLLoader(getClass().getResource("/fxml/capture.fxml"));
		capture = captureLoader.load();
		captureCtl  = captureLoader.getController();
		FXMLLoader warnLoader = new FXMLLoader(getClass().getResource("/fxml/warn.fxml"));
		warn = warnLoader.load();
		warnCtl  = warnLoader.getController();
		// A node can be the root of only one scene, so each view gets its own Scene, built once
		// here and reused on every switch.
		pictureScene = new Scene( picture, SOMLayout.screenWidth, SOMLayout.screenHeight );
		galleryScene = new Scene( gallery, SOMLayout.screenWidth, SOMLayout.screenHeight );
		uploadScene = new Scene( upload, SOMLayout.screenWidth, SOMLayout.screenHeight );
		captureScene = new Scene( capture, SOMLayout.screenWidth, SOMLayout.screenHeight );
		warnScene = new Scene( warn, SOMLayout.screenWidth, SOMLayout.screenHeight );
	}
	
	/**
	 * Creates the one instance lazily; later calls return it without loading the FXML again.
	 */
	public static SOMGUI getInstance() throws Exception {
		if (somgui == null){
			somgui = new SOMGUI();
		}
		return somgui;
	}
	
	public static void changetopicture() {
		thestage.setScene(pictureScene);
	}

	public static void changetogallery() {
		thestage.setScene(galleryScene);
	}

	public static void changetoupload() {
		thestage.setScene(uploadScene);
	}

	public static void changetocapture() {
		thestage.setScene(captureScene);
	}

	public static void changetowarn() {
		thestage.setScene(warnScene);
	}
	
	@Override
    public void start ( Stage primaryStage ) throws Exception
    {
		thestage = primaryStage;
		// JavaFX rejects initStyle on a stage that is already shown, so the style is set before
		// show; with full screen this gives a borderless screen.
		thestage.initStyle(StageStyle.UNDECORATED);
		thestage.setFullScreen(true);
		thestage.setX(0);
		thestage.setY(0);
		thestage.show();
		// The upload view is shown before the upload starts, and the picture view only after
		// FilesWorker.upload returns. The upload runs off the JavaFX thread so that the upload
		// view paints meanwhile.
		changetoupload();
		new Thread(new Runnable() {
			@Override
			public void run() {
				FilesWorker.upload();
				// Scene changes must happen on the JavaFX thread, so the switch is handed back
				// with runLater instead of being made from the worker thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						changetopicture();
					}
				});
			}
		}).start();
    }
}
