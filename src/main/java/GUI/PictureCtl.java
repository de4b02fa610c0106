/*
 * Sets up the picture screen: a full-screen image of the latest picture behind three round buttons
 * for a single shot, a four-shot series and the gallery. The capture buttons hand off to
 * SOMGUI.captureCtl.shoot, and the gallery button to SOMGUI.changetogallery. Other controllers
 * also write into the public image field to show a chosen or freshly taken preview. Each button
 * gives press feedback by swapping between two transparent rounded backgrounds on press and
 * release.
 */
package GUI;

import java.util.List;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

import workers.ScaleWorker;

public class PictureCtl {

	@FXML
	public Pane pane;
	@FXML
	public GridPane grid;
	@FXML
	public Button singleBtn;
	@FXML
	public Button seriesBtn;
	@FXML
	public Button galleryBtn;
	@FXML
	public ImageView image;

	public void initialize() {
		setPane();
		setGrid();
		setGalleryBtn();
		setSeriesBtn();
		setSingleBtn();
		setImage();
	}

	private void setPane() {
		pane.setPrefSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		pane.setBackground(SOMLayout.WHITE_BG);
	}

	private void setGrid() {
		grid.setPrefSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		// Centres the grid in the screen-sized pane and each button within its column.
		grid.setAlignment(Pos.CENTER);
		GridPane.setHalignment(galleryBtn, HPos.CENTER);
		GridPane.setHalignment(singleBtn, HPos.CENTER);
		GridPane.setHalignment(seriesBtn, HPos.CENTER);
	}

	private void setSingleBtn() {
		int height = SOMLayout.screenHeight / 4;

		// Buttons are squares a quarter of the screen height on each side.
		singleBtn.setPrefSize(height, height);
		singleBtn.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		singleBtn.setTextFill(SOMLayout.WHITE);
		singleBtn.setText(null);
		ImageView imageView = new ImageView(SOMLayout.SINGLE_PHOTO_IMAGE);
		singleBtn.setGraphic(imageView);

		// used for both mouse and touch events
		EventHandler<InputEvent> singleCapturePressedEventHandler = new EventHandler<InputEvent>() {
			@Override
			public void handle(InputEvent event) {
				singleBtn.setBackground(SOMLayout
						.getTransparentBG20rounded(SOMLayout.screenHeight / 4));

			}
		};

		// A release starts one single capture through captureCtl, except the mouse release that a
		// touch synthesizes after its own. Press and release otherwise only swap the rounded background.
		EventHandler<InputEvent> singleCaptureReleasedEventHandler = new EventHandler<InputEvent>() {
			@Override
			public void handle(InputEvent event) {
				singleBtn.setBackground(SOMLayout
						.getTransparentBG10rounded(SOMLayout.screenHeight / 4));
				if (!(event instanceof MouseEvent && ((MouseEvent) event).isSynthesized()))
					action();
			}

			private void action() {
				SOMGUI.captureCtl.shoot(false);

			}
		};

		// One handler pair can serve both input kinds because InputEvent is the common supertype
		// of MouseEvent and TouchEvent.
		singleBtn.setOnMousePressed(singleCapturePressedEventHandler);
		singleBtn.setOnMouseReleased(singleCaptureReleasedEventHandler);
		singleBtn.setOnTouchPressed(singleCapturePressedEventHandler);
		singleBtn.setOnTouchReleased(singleCaptureReleasedEventHandler);

	}

	private void setSeriesBtn() {
		int height = SOMLayout.screenHeight / 4;
		seriesBtn.setPrefSize(height, height);
		seriesBtn.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		seriesBtn.setTextFill(SOMLayout.WHITE);
		seriesBtn.setText(null);
		ImageView imageView = new ImageView(SOMLayout.SERIES_PHOTO_IMAGE);
		seriesBtn.setGraphic(imageView);

		// The series button needs separate mouse and touch handler pairs because they are typed to
		// MouseEvent and TouchEvent. Both pairs must stay in step, each release starting a
		// four-shot series, except the mouse release that a touch synthesizes after its own.
		EventHandler<MouseEvent> seriesCapturePressedEventHandler = new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				seriesBtn.setBackground(SOMLayout
						.getTransparentBG20rounded(SOMLayout.screenHeight / 4));

			}
		};

		EventHandler<MouseEvent> seriesCaptureReleasedEventHandler = new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				seriesBtn.setBackground(SOMLayout
						.getTransparentBG10rounded(SOMLayout.screenHeight / 4));
				if (!event.isSynthesized())
					SOMGUI.captureCtl.shoot(true);
			}

		};

		EventHandler<TouchEvent> seriesCapturePressedTouchEventHandler = new EventHandler<TouchEvent>() {
			@Override
			public void handle(TouchEvent event) {
				seriesBtn.setBackground(SOMLayout
						.getTransparentBG20rounded(SOMLayout.screenHeight / 4));

			}
		};

		EventHandler<TouchEvent> seriesCaptureReleasedTouchEventHandler = new EventHandler<TouchEvent>() {
			@Override
			public void handle(TouchEvent event) {
				seriesBtn.setBackground(SOMLayout
						.getTransparentBG10rounded(SOMLayout.screenHeight / 4));
				SOMGUI.captureCtl.shoot(true);
			}

		};

		seriesBtn.setOnMousePressed(seriesCapturePressedEventHandler);
		seriesBtn.setOnMouseReleased(seriesCaptureReleasedEventHandler);

		seriesBtn.setOnTouchPressed(seriesCapturePressedTouchEventHandler);
		seriesBtn.setOnTouchReleased(seriesCaptureReleasedTouchEventHandler);
	}

	private void setGalleryBtn() {
		int height = SOMLayout.screenHeight / 4;

		galleryBtn.setPrefSize(height, height);
		galleryBtn.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		galleryBtn.setTextFill(SOMLayout.WHITE);
		galleryBtn.setText(null);
		ImageView imageView = new ImageView(SOMLayout.GALLERY_IMAGE);
		galleryBtn.setGraphic(imageView);

		// Only mouse handlers are set, so a touch reaches this button through the mouse events
		// JavaFX synthesizes from it.
		galleryBtn.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				galleryBtn.setBackground(SOMLayout.getTransparentBG20rounded(
						SOMLayout.screenHeight / 4));

			}
		});

		galleryBtn.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				galleryBtn.setBackground(SOMLayout.getTransparentBG10rounded(
						SOMLayout.screenHeight / 4));
				action();
			}

			private void action() {
				SOMGUI.changetogallery();
			}
		});
	}

	private void setImage() {
		image.setPreserveRatio(true);
		image.setImage(SOMLayout.SPLASH_IMAGE);
		// Fitted to screen height with its aspect ratio kept; the splash image stays when the
		// event has no images yet.
		image.setFitHeight(SOMLayout.screenHeight);
		
		//query current images
		List<SOMImage> somImageList = SOMEvent.getInstance().getImages();
		int numberOfImages = somImageList.size();
		
		if(numberOfImages != 0){
			// The last list entry is taken as the latest picture.
			SOMImage somImage = somImageList.get(numberOfImages-1);
			
			// Refreshes the image's recorded file state before the preview is made from it.
			somImage.updateImageState();
			// The preview must exist before the next line loads it by URI.
			ScaleWorker.scale(somImage, ScaleWorker.PREVIEW);
			//put latest image to imageView
			image.setImage(new Image(somImage.getPrv().toURI().toString()));
			
		}
	
	}
}
