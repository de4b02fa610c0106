/*
 * Builds a paged gallery grid of thumbnails for the current event, newest first, with back and
 * forth buttons to change page and a black-backed button for each of the nine slots.
 * getGalleryImages is the one refresh path: it reads the event's image list, fills the image views
 * and the parallel somPageImagesArray for the current page, and enables or disables the page
 * buttons. It also re-attaches the slot handlers. Clicking a filled slot makes sure its preview
 * exists, shows it on both the picture and capture screens, and switches to the picture screen.
 * The page field is changed by the page buttons and by setPage, which does not refresh by itself.
 */
package GUI;

import java.util.List;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

import workers.ScaleWorker;

public class GalleryCtl {

	@FXML
	private Pane pane;
	@FXML
	private GridPane grid;
	@FXML
	private Button forthButton;
	@FXML
	private Button backButton;
	@FXML
	private Button pictureButton;

	@FXML
	private ImageView galleryImageView1;
	@FXML
	private ImageView galleryImageView2;
	@FXML
	private ImageView galleryImageView3;
	@FXML
	private ImageView galleryImageView4;
	@FXML
	private ImageView galleryImageView5;
	@FXML
	private ImageView galleryImageView6;
	@FXML
	private ImageView galleryImageView7;
	@FXML
	private ImageView galleryImageView8;
	@FXML
	private ImageView galleryImageView9;

	@FXML
	private Button galleryButton1;
	@FXML
	private Button galleryButton2;
	@FXML
	private Button galleryButton3;
	@FXML
	private Button galleryButton4;
	@FXML
	private Button galleryButton5;
	@FXML
	private Button galleryButton6;
	@FXML
	private Button galleryButton7;
	@FXML
	private Button galleryButton8;
	@FXML
	private Button galleryButton9;

	/**
	 * Filled in initialize in slot order 1 to 9; index i in imageViews, imageButtons and
	 * somPageImagesArray refers to the same grid slot.
	 */
	private ImageView[] imageViews;
	private Button[] imageButtons;

	/**
	 * Zero-based page index; the page buttons step it by one and rely on getGalleryImages
	 * disabling them at the ends.
	 */
	private int page = 0;

	/**
	 * Images on the current page, null for empty slots; rewritten by every getGalleryImages call
	 * and read by the slot buttons on click. The same index addresses the nine views, so
	 * IMAGES_PER_PAGE must not exceed nine.
	 */
	private SOMImage[] somPageImagesArray = new SOMImage[SOMConfig.IMAGES_PER_PAGE];

	public void initialize() {
		setPane();
		setGrid();
		setBackButton();
		setForthButton();
		setPictureButton();
		imageViews = new ImageView[] { galleryImageView1, galleryImageView2,
				galleryImageView3, galleryImageView4, galleryImageView5,
				galleryImageView6, galleryImageView7, galleryImageView8,
				galleryImageView9 };
		imageButtons = new Button[] { galleryButton1, galleryButton2,
				galleryButton3, galleryButton4, galleryButton5, galleryButton6,
				galleryButton7, galleryButton8, galleryButton9 };
		// The view and button arrays must exist before getGalleryImages, which writes into them by
		// index.
		setImageViews();
		getGalleryImages();
		setImageButtons();

	}

	/**
	 * Each call replaces the released handler of every slot button, so calling it again after each
	 * refresh still leaves one handler per button.
	 */
	private void setImageButtons() {
		int i = 0;
		for (Button imageButton : imageButtons) {
			imageButton.setText(null);
			imageButton.setBackground(SOMLayout.BLACK_BG);
			// The handler needs a final copy of the loop index. It looks up somPageImagesArray at
			// click time, so it shows whatever the page holds at that moment.
			final int finalI = i;
			imageButton.setOnMouseReleased(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// empty slot on the current page
					if (somPageImagesArray[finalI] == null) {
						return;
					}
					// Gallery images are only sure to have thumbnails, so the preview is made on
					// demand before it is loaded.
					if(! somPageImagesArray[finalI].isPrvthere())
					{
						ScaleWorker.scale(somPageImagesArray[finalI], ScaleWorker.PREVIEW);
					}
					SOMGUI.pictureCtl.image
							.setImage(new Image(somPageImagesArray[finalI]
									.getPrv().toURI().toString()));
					// The capture screen also shows the chosen preview, as takePicture does for a
					// new shot.
					SOMGUI.captureCtl.image.setImage(new Image(somPageImagesArray[finalI]
							.getPrv().toURI().toString()));
					SOMGUI.changetopicture();
				}

			});

			i++;
		}
	}

	private void setImageViews() {
		for (ImageView imageView : imageViews) {
			imageView.setPreserveRatio(true);
			imageView.setImage(SOMLayout.SPLASH_IMAGE);
			imageView.setFitHeight(SOMLayout.screenHeight / 3);
			// Fits each thumbnail into a quarter of the screen width and a third of its height,
			// keeping its aspect ratio.
			imageView.setFitWidth(SOMLayout.screenWidth / 4);
			GridPane.setValignment(imageView, VPos.CENTER);
			GridPane.setHalignment(imageView, HPos.CENTER);

		}
	}

	public void setPane() {
		pane.setPrefSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		pane.setMinSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
		pane.setBackground(SOMLayout.BLACK_BG);
	}

	public void setGrid() {
		grid.setPrefHeight(SOMLayout.screenHeight);
		grid.setPrefWidth(SOMLayout.screenWidth);
		grid.setMinSize(SOMLayout.screenWidth, SOMLayout.screenHeight);
	}

	public void setForthButton() {
		int height = SOMLayout.screenHeight / 4;
		GridPane.setHalignment(forthButton, HPos.CENTER);
		GridPane.setValignment(forthButton, VPos.CENTER);
		// Press and release swap between two transparent rounded backgrounds as press feedback.
		forthButton.setPrefSize(height, height);
		forthButton.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		forthButton.setTextFill(SOMLayout.WHITE);
		forthButton.setText(null);
		ImageView imageView = new ImageView(SOMLayout.FORTH_IMAGE);
		forthButton.setGraphic(imageView);

		forthButton.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				forthButton
						.setBackground(SOMLayout
								.getTransparentBG20rounded(SOMLayout.screenHeight / 4));

			}
		});

		forthButton.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				forthButton
						.setBackground(SOMLayout
								.getTransparentBG10rounded(SOMLayout.screenHeight / 4));
				action();
			}

			private void action() {
				// No bound check here; getGalleryImages disables this button on the last page.
				page++;
				getGalleryImages();
			}
		});

	}

	public void setBackButton() {
		int height = SOMLayout.screenHeight / 4;
		GridPane.setHalignment(backButton, HPos.CENTER);
		GridPane.setValignment(backButton, VPos.CENTER);
		backButton.setPrefSize(height, height);
		backButton.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		backButton.setTextFill(SOMLayout.WHITE);
		backButton.setText(null);
		ImageView imageView = new ImageView(SOMLayout.BACK_IMAGE);
		backButton.setGraphic(imageView);

		backButton.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				backButton
						.setBackground(SOMLayout
								.getTransparentBG20rounded(SOMLayout.screenHeight / 4));

			}
		});

		backButton.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				backButton
						.setBackground(SOMLayout
								.getTransparentBG10rounded(SOMLayout.screenHeight / 4));
				action();
			}

			private void action() {
				// No bound check here; getGalleryImages disables this button on page 0.
				page--;
				getGalleryImages();
			}
		});

	}

	public void setPictureButton() {
		int height = SOMLayout.screenHeight / 4;
		GridPane.setHalignment(pictureButton, HPos.CENTER);
		GridPane.setValignment(pictureButton, VPos.CENTER);
		pictureButton.setPrefSize(height, height);
		pictureButton.setBackground(SOMLayout
				.getTransparentBG10rounded(height / 2));
		pictureButton.setTextFill(SOMLayout.WHITE);
		pictureButton.setText(null);
		ImageView imageView = new ImageView(SOMLayout.PICTURE_IMAGE);
		pictureButton.setGraphic(imageView);

		pictureButton.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				pictureButton.setBackground(SOMLayout.getTransparentBG20rounded(
						SOMLayout.screenHeight / 4));

			}
		});

		pictureButton.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				pictureButton.setBackground(SOMLayout.getTransparentBG10rounded(
						SOMLayout.screenHeight / 4));
				action();
			}

			private void action() {
				// Returns to the picture screen without changing the gallery page.
				SOMGUI.changetopicture();
			}
		});

	}

	public void setGalleryImageView1(ImageView galleryImageView1) {
		this.galleryImageView1 = galleryImageView1;
	}

	/**
	 * This method looks in the somEvent object for stored SOMImages. Based on
	 * this information it places the downscaled pictures in the gallery images
	 * and creates an array of this particular images(maximum 9 images) for the
	 * gallery buttons
	 */
	void getGalleryImages() {
		System.out.println("Galerie baut auf");

		// Get the list of stored images from the current event
		List<SOMImage> imagelist = SOMEvent.getInstance().getImages();
		// Reverses the event list so that its last entry, the newest, lands in slot 1 of page 0.
		SOMImage[] imagearray = imagelist.toArray(new SOMImage[imagelist.size()]); 
		SOMImage[] reverseImageArray = new SOMImage[imagelist.size()];
		for (int h = 0; h < imagearray.length; h++) {
			reverseImageArray[reverseImageArray.length - h - 1] = imagearray[h];
		}

		double numberOfPictures = reverseImageArray.length;
		// Rounds up so a partial page counts: with 9 per page, 20 images give 3 pages, and 0
		// images give 0 pages.
		int numberOfPages = (int) Math.ceil(numberOfPictures / SOMConfig.IMAGES_PER_PAGE);
		System.out.println("WE HAVE " + numberOfPages + " PAGES AND "
				+ reverseImageArray.length + " IMAGES");

		// put the 9 images of the current page into the imageView objects and
		// image buttons
		System.out.println("Start looping through current pages images");

		for (int i = 0; i < SOMConfig.IMAGES_PER_PAGE; i++) {
			System.out.println("Page: " + page);
			System.out.println("Image of Page: " + (i + 1));
			System.out.println("Image of whole; " + (i + page * SOMConfig.IMAGES_PER_PAGE + 1));
			// The global index is i + page * IMAGES_PER_PAGE, and slots past the end of the list
			// are cleared. With 9 per page and 20 images, page 2 shows indices 18 and 19 and
			// clears the other seven slots.
			if ((i + (page * SOMConfig.IMAGES_PER_PAGE)) < reverseImageArray.length) {
				// get the current image
				SOMImage currentSOMImage = reverseImageArray[i + (page * SOMConfig.IMAGES_PER_PAGE)];
				// make sure a thumbnail exists for the current somImage
				currentSOMImage = ScaleWorker.scale(currentSOMImage, ScaleWorker.THUMBNAIL);
				// put the image into the imageview
				System.out.println(currentSOMImage.getTmb().toURI().toString());
				imageViews[i].setImage(new Image(currentSOMImage.getTmb()
						.toURI().toString()));
				// save the smImages into an array for the underlying buttons
				somPageImagesArray[i] = currentSOMImage;
			} else {
				imageViews[i].setImage(null);
				somPageImagesArray[i] = null;
			}

		}

		// forth or back button activated or not?
		if (page >= numberOfPages - 1) {
			// Forth is disabled on the last page; with no images numberOfPages is 0, so page 0
			// already disables it.
			forthButton.setDisable(true);
		} else {
			forthButton.setDisable(false);
		}

		if (page <= 0) {
			backButton.setDisable(true);
		} else {
			backButton.setDisable(false);
		}

		// Re-attaches the slot handlers after the page data changed.
		setImageButtons();

	}

	/**
	 * Only stores the index; a following getGalleryImages call is needed to show that page, as
	 * CaptureCtl does after a shot.
	 */
	public void setPage(int pageNumber) {
		this.page = pageNumber;
	}

	// Changes to page 0
	public void setPage() {
		this.setPage(0);
	}

}
