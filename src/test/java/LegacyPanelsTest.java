/*
 * Checks two Swing panels, showing each on the Swing event thread by hiding and showing it again
 * and then waiting for the event that follows. The event starts with one picture and the warn test
 * adds another, so the gallery test reads the count instead of assuming it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import legacy.GalleryPanel;
import legacy.WarnPanel;
import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

/** The older Swing panels refresh themselves each time they are shown. */
class LegacyPanelsTest {

	@BeforeAll
	static void takePictures() throws Exception {
		Booth.clearPictures();
		Booth.takePictures(1, 600, 400);
		// Loads the event's image list before any test changes it.
		SOMEvent.getInstance().getImages();
	}

	private static void show(JPanel panel) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Hiding first makes the panel fire a shown event even if it was already visible.
			panel.setVisible(false);
			panel.setVisible(true);
		});
		// the shown event is posted behind this
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void warnPanelTakesTheNewestPictureWhenShown() throws Exception {
		WarnPanel warn = WarnPanel.getInstance();
		Booth.takePictures(2, 600, 400);
		SOMImage newest = new SOMImage();
		SOMEvent.getInstance().addImage(newest);

		show(warn);
		assertSame(newest, SOMEvent.getInstance().getCurrentimage());
	}

	@Test
	void galleryPanelShowsAThumbnailForEachPicture() throws Exception {
		GalleryPanel gallery = GalleryPanel.getInstance();
		show(gallery);
		JPanel grid = (JPanel) gallery.getComponent(1);
		// One or two pictures, depending on whether the warn test ran first.
		int pictures = SOMEvent.getInstance().getImages().size();
		for (int slot = 0; slot < 9; slot++) {
			Icon icon = ((JButton) grid.getComponent(slot)).getIcon();
			if (slot < pictures) {
				// A filled slot holds an icon one layout column wide; an empty slot holds none.
				assertEquals(SOMLayout.getColumn(1), icon.getIconWidth());
			} else {
				assertNull(icon);
			}
		}
	}
}
