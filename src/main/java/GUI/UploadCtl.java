/*
 * Controller for the upload view. Once FXMLLoader has injected the annotated nodes, initialize
 * sizes the pane and grid to the screen and centers each node in its grid cell. It also puts the
 * same gallery image on all three image views, turns the labels white and stretches the three
 * progress bars to screen width. The progress setters and public fields let code outside the view
 * report upload and clean-up progress while the view is showing.
 */
package GUI;

import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import model.SOMLayout;

/**
 * Controller class for upload window.
 */
public class UploadCtl {
	@FXML
	private Pane pane;
	@FXML
	private GridPane grid;
	@FXML
	public ProgressBar folderProgressBar;
	@FXML
	public ProgressBar pictureProgressBar;
	@FXML
	public ProgressBar cleanProgressBar;
	@FXML
	public ImageView folderImageView;
	@FXML
	public ImageView pictureImageView;
	@FXML
	public ImageView cleanImageView;
	@FXML
	public Label headLabel;
	@FXML
	public Label folderLabel;
	@FXML
	public Label picLabel;
	@FXML
	public Label cleanLabel;
	
	public void initialize() {
		setPane();
		setGrid();
		setHeadLbl();
		setFolderIV();
		setFolderLbl();
		setFolderProg();
		setPicIV();
		setPicLbl();
		setPicProg();
		setCleanIV();
		setCleanLbl();
		setCleanProg();
	}
	
	private void setPane() {
		pane.setPrefSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		pane.setBackground(SOMLayout.BLACK_BG);
	}
	
	private void setGrid() {
		grid.setPrefSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		GridPane.setHalignment(folderImageView, HPos.CENTER);
		GridPane.setHalignment(folderLabel, HPos.CENTER);
		GridPane.setHalignment(folderProgressBar, HPos.CENTER);
		GridPane.setHalignment(pictureImageView, HPos.CENTER);
		GridPane.setHalignment(picLabel, HPos.CENTER);
		GridPane.setHalignment(pictureProgressBar, HPos.CENTER);
		GridPane.setHalignment(cleanImageView, HPos.CENTER);
		GridPane.setHalignment(cleanLabel, HPos.CENTER);
		GridPane.setHalignment(cleanProgressBar, HPos.CENTER);
		GridPane.setHalignment(headLabel, HPos.CENTER);
	}
	
	private void setFolderProg() {
		// Each bar is as wide as the screen and 3 pixels tall, a thin strip under its label.
		folderProgressBar.setPrefSize(SOMLayout.screenWidth, 3);
	}
	
	private void setPicProg() {
		pictureProgressBar.setPrefSize(SOMLayout.screenWidth, 3);
	}
	
	private void setCleanProg() {
		cleanProgressBar.setPrefSize(SOMLayout.screenWidth, 3);
	}
	
	private void setFolderIV() {
		folderImageView.setImage(SOMLayout.GALLERY_IMAGE);
	}
	
	private void setPicIV() {
		pictureImageView.setImage(SOMLayout.GALLERY_IMAGE);
	}
	
	private void setCleanIV() {
		cleanImageView.setImage(SOMLayout.GALLERY_IMAGE);
	}
	
	private void setHeadLbl() {
		headLabel.setTextFill(Color.web("#ffffff"));
	}
	
	private void setFolderLbl() {
		folderLabel.setTextFill(Color.web("#ffffff"));
	}
	
	private void setPicLbl() {
		picLabel.setTextFill(Color.web("#ffffff"));
	}
	
	private void setCleanLbl() {
		cleanLabel.setTextFill(Color.web("#ffffff"));
	}
	
	/**
	 * ProgressBar takes a fraction from 0 to 1, so 0.25 fills a quarter, and a negative value
	 * makes it indeterminate; the bar sits in a live scene, so callers off the JavaFX thread
	 * should pass the call through Platform.runLater.
	 */
	public void setPicProgress(double value) {
		pictureProgressBar.setProgress(value);
	}
	
	/**
	 * Same contract as setPicProgress, for the clean-up bar; the folder bar has no setter and is
	 * reached through its public field.
	 */
	public void setCleanProgress(double value) {
		cleanProgressBar.setProgress(value);
	}
}
