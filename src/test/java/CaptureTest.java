/*
 * Drives the booth's capture flow end to end: one picture is placed in the event, the program
 * starts, and each test presses or taps the single or series button, then waits until the event's
 * image count reaches its target and the picture screen is back. All tests share one started
 * program and one event, so each reads the current count first and measures against it instead of
 * fixed numbers. Listeners are attached inside Booth.onFx, so they are registered on the JavaFX
 * thread before any button is fired.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

import org.apache.commons.io.FileUtils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import GUI.SOMGUI;
import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;
import workers.FilesWorker;

/** Runs with stubs/gphoto2 first on PATH (surefire's environment). */
class CaptureTest {

	/**
	 * Runs once for the class: an empty images folder with one 600x400 source picture, so the
	 * event opens with 1.jpg and captures are numbered after it.
	 */
	@BeforeAll
	static void startProgram() throws Exception {
		Booth.clearPictures();
		Booth.takePictures(1, 600, 400);
		Booth.start();
		assertTrue(Booth.showsPictureScreen());
	}

	/**
	 * Reads the count on the JavaFX thread, as the waits do, so every comparison sees the list
	 * from the same thread.
	 */
	private static int pictures() throws Exception {
		return Booth.onFx(() -> SOMEvent.getInstance().getImages().size());
	}

	/** Waits for the capture screen to hand back to the picture screen with the new pictures. */
	private static void awaitPictures(int expected) throws Exception {
		// Both conditions must hold in the same poll, so the wait ends only after the hand-back to
		// the picture screen, not as soon as the list grows; 90 seconds leaves room for a series
		// with its countdowns.
		assertTrue(Booth.waitFor(90, () -> SOMEvent.getInstance().getImages().size() == expected
				&& Booth.stage.getScene().getRoot() == SOMGUI.pictureCtl.pane), "pictures taken");
	}

	/** Collects each new value of the property from now on. */
	private static <T> List<T> changes(ObservableValue<T> value) throws Exception {
		// Synchronized because the listener adds from the JavaFX thread while the test thread
		// reads and clears the list.
		List<T> changes = Collections.synchronizedList(new ArrayList<>());
		Booth.onFx(() -> {
			// Only later changes are recorded, never the value the property has now.
			value.addListener((o, old, now) -> changes.add(now));
			return null;
		});
		return changes;
	}

	/** Records for each change of the value whether it came on the JavaFX thread. */
	private static <T> void watch(ObservableValue<T> value, List<Boolean> onFxThread) {
		// Called inside Booth.onFx; the list gets one entry per change, true when that change came
		// on the JavaFX thread.
		value.addListener((o, old, now) -> onFxThread.add(Platform.isFxApplicationThread()));
	}

	@Test
	void singleShotAddsOnePictureWithPreviewAndThumbnail() throws Exception {
		// A single false here means a watched property of the capture or picture screen changed
		// off the JavaFX thread.
		List<Boolean> onFxThread = Collections.synchronizedList(new ArrayList<>());
		Booth.onFx(() -> {
			watch(SOMGUI.captureCtl.pictureLoadIndicator.visibleProperty(), onFxThread);
			watch(SOMGUI.captureCtl.pictureLoadIndicator.progressProperty(), onFxThread);
			watch(SOMGUI.captureCtl.countdownText.visibleProperty(), onFxThread);
			watch(SOMGUI.captureCtl.image.imageProperty(), onFxThread);
			watch(SOMGUI.pictureCtl.image.imageProperty(), onFxThread);
			return null;
		});
		int before = pictures();
		Booth.release(SOMGUI.pictureCtl.singleBtn);
		// The switch to the capture screen must already be done when the next queued JavaFX task
		// runs.
		assertTrue(Booth.onFx(() -> Booth.stage.getScene().getRoot() == SOMGUI.captureCtl.capturePane));
		awaitPictures(before + 1);

		// The name is the image's position in the list, e.g. 2.jpg after one starting picture.
		SOMImage taken = SOMEvent.getInstance().getLastImage();
		assertEquals((before + 1) + ".jpg", taken.getName());
		// Pictures live under PICTURES_PATH in the event date as yyyy/MM/dd, then BOX_ID, each
		// kind in its own src, prv or tmb subfolder.
		String eventDir = new SimpleDateFormat("yyyy/MM/dd").format(SOMEvent.getInstance().getDate()) + "/" + SOMConfig.getInstance().BOX_ID;
		for (File file : new File[] { taken.getSrc(), taken.getPrv(), taken.getTmb() }) {
			assertTrue(file.isFile(), file.toString());
		}
		assertEquals(new File(SOMConfig.getInstance().PICTURES_PATH, eventDir + "/src/" + taken.getName()), taken.getSrc());
		assertEquals(new File(SOMConfig.getInstance().PICTURES_PATH, eventDir + "/prv/" + taken.getName()), taken.getPrv());
		assertEquals(new File(SOMConfig.getInstance().PICTURES_PATH, eventDir + "/tmb/" + taken.getName()), taken.getTmb());
		// The picture screen shows the new preview, compared by the file URI its Image was loaded
		// from.
		assertEquals(taken.getPrv().toURI().toString(), Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl()));
		// At least five changes must have been seen, and every one of them on the JavaFX thread.
		assertTrue(onFxThread.size() >= 5 && !onFxThread.contains(false), onFxThread.toString());
	}

	@Test
	void aTapStartsOneSingleShotAndOneSeries() throws Exception {
		List<Node> graphics = changes(SOMGUI.captureCtl.countdownText.graphicProperty());
		int before = pictures();
		// A tap fires a touch release and a synthesized mouse release; the wait needs the count to
		// be exactly one higher, so a second capture from the same tap makes it fail.
		Booth.tap(SOMGUI.pictureCtl.singleBtn);
		awaitPictures(before + 1);
		Booth.tap(SOMGUI.pictureCtl.seriesBtn);
		// One single shot plus the four pictures of the series.
		awaitPictures(before + 5);
		// No second countdown goes on behind the picture screen.
		graphics.clear();
		// The graphic must stay unchanged while the picture screen is shown for these 2.5 seconds.
		Thread.sleep(2500);
		assertEquals(List.of(), graphics);
	}

	@Test
	void aFailedCaptureLeadsBackToThePictureScreenWithNoNewPicture() throws Exception {
		int before = pictures();
		// gphoto2 cannot save the picture: a plain file stands where its tmp folder goes.
		File tmp = FilesWorker.getTempPath();
		// A plain file where the tmp folder belongs; createNewFile returns false if anything is
		// already there, so the assertion proves the file is new.
		FileUtils.deleteDirectory(tmp);
		assertTrue(tmp.createNewFile());
		try {
			String shown = Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl());
			Booth.release(SOMGUI.pictureCtl.singleBtn);
			assertTrue(Booth.onFx(() -> Booth.stage.getScene().getRoot() == SOMGUI.captureCtl.capturePane));
			// The count stays at its old value while the screen returns to the picture screen.
			awaitPictures(before);
			// No file for the next number appears in any of the three folders.
			for (File dir : new File[] { FilesWorker.getSourcePath(), FilesWorker.getPreviewPath(), FilesWorker.getThumbPath() }) {
				assertFalse(new File(dir, (before + 1) + ".jpg").exists(), dir.toString());
			}
			assertEquals(shown, Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl()));
		} finally {
			// Removes the plain file so the later tests can use the tmp path as a folder again.
			tmp.delete();
		}
	}

	@Test
	void seriesTakesFourPicturesEachAfterACountdownFromThree() throws Exception {
		List<String> shown = changes(SOMGUI.captureCtl.countdownText.textProperty());
		int before = pictures();
		Booth.release(SOMGUI.pictureCtl.seriesBtn);
		awaitPictures(before + 4);

		// Each of the four countdowns starts at "3", so that text must appear exactly four times.
		assertEquals(4, Collections.frequency(shown, "3"), shown.toString());
		for (int i = before + 1; i <= before + 4; i++) {
			// Images are numbered from 1, so picture i sits at index i - 1, e.g. 2.jpg at index 1.
			SOMImage taken = SOMEvent.getInstance().getImages().get(i - 1);
			assertEquals(i + ".jpg", taken.getName());
			assertTrue(taken.getSrc().isFile());
		}
	}
}
