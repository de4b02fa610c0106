/*
 * Starts the program with no pictures at all and checks that the picture screen shows the splash
 * image object itself.
 */
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import GUI.SOMGUI;
import model.SOMLayout;

class StartSplashTest {

	@Test
	void startWithoutPicturesShowsTheSplash() throws Exception {
		Booth.clearPictures();
		Booth.start();

		assertTrue(Booth.showsPictureScreen());
		assertSame(SOMLayout.SPLASH_IMAGE, Booth.onFx(() -> SOMGUI.pictureCtl.image.getImage()));
	}
}
