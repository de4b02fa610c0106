/*
 * Starts the program with two source pictures and checks that the picture screen shows the preview
 * of 2.jpg, the newest, and that this preview file was written to disk.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import GUI.SOMGUI;
import workers.FilesWorker;

class StartTest {

	@Test
	void startShowsThePictureScreenWithTheNewestPreview() throws Exception {
		Booth.clearPictures();
		Booth.takePictures(2, 600, 400);
		Booth.start();

		assertTrue(Booth.showsPictureScreen());
		String shown = Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage().getUrl());
		assertEquals(new File(FilesWorker.getPreviewPath(), "2.jpg").toURI().toString(), shown);
		assertTrue(new File(FilesWorker.getPreviewPath(), "2.jpg").isFile());
	}
}
