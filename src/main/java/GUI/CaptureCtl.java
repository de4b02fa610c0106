/*
 * Runs the capture screen. shoot switches the GUI to this screen and sets how many shots to take.
 * countdown then drives a java.util.Timer that shows 3, 2, 1 and a smile image, and then takes the
 * picture. takePicture captures through FilesWorker and scales the result. The timer task runs off
 * the JavaFX thread, so every change to the controls is posted with Platform.runLater, while
 * capture and scaling run on the timer thread itself. After the last shot of a run, the GUI
 * returns to the picture view and the gallery is rebuilt from page 0.
 */
package GUI;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;

import model.SOMImage;
import model.SOMLayout;

import workers.FilesWorker;
import workers.ScaleWorker;

public class CaptureCtl {

	@FXML
	public StackPane capturePane;
	@FXML
	public Label countdownText;
	@FXML
	public ImageView image;
	@FXML
	public ProgressIndicator pictureLoadIndicator;
	public boolean series = false;
	/**
	 * Replaced by a new Timer on each countdown round; the running task cancels the timer it
	 * belongs to before taking the picture.
	 */
	Timer timer;
	/**
	 * Shots still to take in the current run: 4 for a series, 1 for a single shot, decremented
	 * after each capture.
	 */
	private int seriesCounter;

	/**
	 * Countdown state, read and written by the timer task: positive values are shown as digits, 0
	 * shows the smile, and -1 triggers the capture.
	 */
	private int counter = 0;

	public void initialize() {
		setPane();
		setImage();
		setCountdownText();
		setPictureLoadIndicator();
	}

	private void setPictureLoadIndicator() {
		pictureLoadIndicator.setVisible(false);
		// The indicator is a square a quarter of the screen height on each side, capped at half
		// the screen height.
		pictureLoadIndicator.setPrefHeight(SOMLayout.screenHeight / 4);
		pictureLoadIndicator.setPrefWidth(SOMLayout.screenHeight / 4);

		pictureLoadIndicator.setMaxSize(SOMLayout.screenHeight / 2,
				SOMLayout.screenHeight / 2);
		pictureLoadIndicator.setStyle("-fx-progress-color: white;");

	}

	private void setCountdownText() {
		capturePane.setAlignment(Pos.CENTER);
		countdownText.setText(null);
		countdownText.setPrefSize(SOMLayout.screenHeight / 2,
				SOMLayout.screenHeight / 2);
		countdownText.setFont(new Font("Century Gothic Bold", SOMLayout.screenHeight / 4));
		countdownText.setAlignment(Pos.CENTER);
		countdownText.setBackground(SOMLayout
				.getTransparentBG20rounded(SOMLayout.screenHeight / 4));
		countdownText.setTextFill(SOMLayout.WHITE);
	}

	public void setPane() {
		capturePane.setBackground(SOMLayout.BLACK_BG);
	}

	public void setImage() {
		image.setPreserveRatio(true);
		image.setImage(SOMLayout.SPLASH_IMAGE);
		image.setFitHeight(SOMLayout.screenHeight);
		// calculateSize
		double aspect = image.getImage().getWidth()
				/ image.getImage().getHeight();

		// Centres the image horizontally. It is fitted to screen height, so its drawn width is
		// aspect times screen height, and half the overflow is shifted off the left edge. For a
		// 1500x1000 image on a 1024x800 screen: aspect 1.5, width 1200, offset 88, x -88. A
		// narrower image gives a negative offset and moves right.
		double scaledWidth = aspect * SOMLayout.screenHeight;

		double offset = (scaledWidth - SOMLayout.screenWidth) / 2;

		image.setX(-offset);
	}

	public void setSeries(Boolean series) {
		this.series = series;
	}

	/**
	 * Called from the picture screen's buttons; series selects a run of four shots, otherwise one.
	 */
	protected void shoot(boolean series) {
		System.out.println("shoot");
		SOMGUI.changetocapture();
		if (series) {
			this.seriesCounter = 4;
		} else {
			this.seriesCounter = 1;
		}
		countdown();
	}

	protected void countdown() {
		counter = 3;
		timer = new Timer();

		TimerTask countdownTimerTask = new TimerTask() {

			@Override
			public void run() {
				// With no shots left, the tick is treated as the smile tick instead of showing a
				// digit.
				if (seriesCounter == 0)
					counter = 0;
				System.out.println("countdown " + counter);
				if (counter == 0) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							countdownText.setText(null);
							countdownText.setGraphic(new ImageView(
									SOMLayout.SMILE_IMAGE));

						}

					});
				} else if (counter <= -1) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							countdownText.setGraphic(null);
							countdownText.setText(null);
							pictureLoadIndicator.setVisible(true);
							countdownText.setVisible(false);

						}
					});
					// Cancelling inside the task lets this run finish; the next round gets a fresh
					// Timer from countdown.
					timer.cancel();
					// Runs on the timer thread, so capture and scaling hold up only this task and
					// not the JavaFX thread.
					takePicture();
					seriesCounter--;
					if (seriesCounter > 0) {
						// The next round starts its own countdown at 3; this tick must not count it down.
						countdown();
						return;
					} else
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// Resets the gallery to its first page before rebuilding it, so
								// the newest picture is in view.
								SOMGUI.changetopicture();
								SOMGUI.galleryCtl.setPage();
								SOMGUI.galleryCtl.getGalleryImages();
							}
						});


				} else {
					// The number of this tick; counter changes before or after the runnable runs.
					final int shown = counter;
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							countdownText.setText(String.valueOf(shown));
							countdownText.setVisible(true);
						}
					});
				}
				counter--;

			}
		};
		// The first tick runs at once and the rest follow every second, so a round goes 3, 2, 1,
		// smile, capture, with the shot about four seconds after the round starts.
		timer.schedule(countdownTimerTask, 0, 1000);

	}

	/**
	 * The preview is built first so that both screens can show it, then the thumbnail
	 * that the gallery reads.
	 */
	private void takePicture() {
		FilesWorker fw = new FilesWorker();
		
		SOMImage newImage = fw.waitForImageAndCapture();
		// gphoto2 left no file: there is nothing to scale or show.
		if (!newImage.getSrc().exists())
			return;
		ScaleWorker.scale(newImage, ScaleWorker.PREVIEW);
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				image.setImage(new Image(newImage.getPrv().toURI().toString()));
				SOMGUI.pictureCtl.image.setImage(new Image(newImage.getPrv().toURI()
						.toString()));
			}
		});
		ScaleWorker.scale(newImage, ScaleWorker.THUMBNAIL);

	}

}
