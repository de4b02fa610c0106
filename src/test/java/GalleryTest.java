/*
 * Checks the JavaFX gallery with twelve pictures: it opens newest first with nine thumbnails to a
 * page, pages forward to the rest, ignores a release on an empty slot, and goes back to the
 * picture screen. The two tests run in the given order and share the gallery root caught by the
 * first; the second relies on the gallery keeping the page it was left on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import GUI.SOMGUI;
import workers.FilesWorker;

/** Twelve pictures before the program starts: more than one page, and names past 9. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GalleryTest {

	/**
	 * Root of the gallery screen, set in the first test and read through node and slot in both.
	 */
	private static Parent gallery;

	@BeforeAll
	static void startProgram() throws Exception {
		Booth.clearPictures();
		Booth.takePictures(12, 600, 400);
		Booth.start();
		assertTrue(Booth.showsPictureScreen());
	}

	/**
	 * File URI string of picture n in a folder, the form Image.getUrl is compared against.
	 */
	private static String url(File folder, int picture) {
		return new File(folder, picture + ".jpg").toURI().toString();
	}

	private static Node node(String id) {
		return gallery.lookup("#" + id);
	}

	/**
	 * Image of gallery slot n, from 1 to 9, read on the JavaFX thread; null when the slot is
	 * empty.
	 */
	private static Image slot(int n) throws Exception {
		return Booth.onFx(() -> ((ImageView) node("galleryImageView" + n)).getImage());
	}

	@Test
	@Order(1)
	void galleryPagesNewestFirst() throws Exception {
		assertEquals(url(FilesWorker.getPreviewPath(), 12), Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl()));

		Booth.release(SOMGUI.pictureCtl.galleryBtn);
		gallery = Booth.onFx(() -> Booth.stage.getScene().getRoot());
		for (int n = 1; n <= 9; n++) {
			// Slot n shows thumbnail 13 - n: slot 1 holds 12.jpg and slot 9 holds 4.jpg.
			assertEquals(url(FilesWorker.getThumbPath(), 13 - n), slot(n).getUrl());
		}
		assertTrue(node("backButton").isDisabled());
		assertFalse(node("forthButton").isDisabled());

		Booth.release(node("forthButton"));
		for (int n = 1; n <= 3; n++) {
			// Second page: slot 1 holds 3.jpg and slot 3 holds 1.jpg; slots 4 to 9 stay empty.
			assertEquals(url(FilesWorker.getThumbPath(), 4 - n), slot(n).getUrl());
		}
		for (int n = 4; n <= 9; n++) {
			assertNull(slot(n));
		}
		assertTrue(node("forthButton").isDisabled());
		assertFalse(node("backButton").isDisabled());

		Image shown = Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage());
		// Slot 5 is empty on this page, so its release keeps the gallery shown and the same
		// picture object behind it.
		Booth.release(node("galleryButton5"));
		assertSame(gallery, Booth.onFx(() -> Booth.stage.getScene().getRoot()));
		assertSame(shown, Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage()));

		Booth.release(node("pictureButton"));
		assertSame(SOMGUI.pictureCtl.pane, Booth.onFx(() -> Booth.stage.getScene().getRoot()));
	}

	@Test
	@Order(2)
	void releaseOnAThumbnailShowsThatPicture() throws Exception {
		File preview = new File(FilesWorker.getPreviewPath(), "2.jpg");
		// No preview of picture 2 may exist before it is chosen, so the later isFile check shows
		// choosing it writes one.
		assertFalse(preview.exists());

		// The gallery opens again on the page it was left on.
		Booth.release(SOMGUI.pictureCtl.galleryBtn);
		// Still the second page, where slot 2 holds thumbnail 2.
		assertEquals(url(FilesWorker.getThumbPath(), 2), slot(2).getUrl());
		Booth.release(node("galleryButton2"));
		assertSame(SOMGUI.pictureCtl.pane, Booth.onFx(() -> Booth.stage.getScene().getRoot()));
		assertEquals(preview.toURI().toString(), Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl()));
		assertTrue(preview.isFile());
	}
}
