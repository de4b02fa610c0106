/*
 * Checks ScaleWorker's preview and thumbnail sizes and its centred crop, for sources wider and
 * taller than the target, for a thumbnail made straight from the source and for one made from the
 * preview once the source is gone. Each picture is red with a blue middle, so after a centred crop
 * both corners must be blue; red at a corner means the ends were kept. The images folder is
 * emptied first and every picture is added to the event.
 */
package workers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import javafx.application.Platform;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

class ScaleWorkerTest {

	@BeforeAll
	static void startToolkit() throws Exception {
		FileUtils.deleteDirectory(new File("images"));
		// SOMLayout reads the screen size, which needs the JavaFX toolkit.
		Platform.startup(() -> { });
	}

	/**
	 * A new picture in the event: blue, with a red band along the two ends that a centred crop
	 * cuts away.
	 */
	private static SOMImage picture(int width, int height) throws Exception {
		SOMImage image = new SOMImage();
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLUE);
		if (width > height) {
			// For 3000x1000 the red band is 300 pixels at each side, so blue runs from x 300 to
			// 2700.
			g.fillRect(width / 10, 0, width - width / 5, height);
		} else {
			g.fillRect(0, height / 10, width, height - height / 5);
		}
		g.dispose();
		ImageIO.write(picture, "JPEG", image.getSrc());
		SOMEvent.getInstance().addImage(image);
		return image;
	}

	private static void assertCroppedTo(File file, int width, int height) throws Exception {
		BufferedImage scaled = ImageIO.read(file);
		assertEquals(width, scaled.getWidth(), file.toString());
		assertEquals(height, scaled.getHeight(), file.toString());
		// Top-left and bottom-right corners; JPEG shifts colours, so the thresholds are loose:
		// blue above 200, red below 60.
		for (int[] edge : new int[][] { { 0, 0 }, { width - 1, height - 1 } }) {
			Color c = new Color(scaled.getRGB(edge[0], edge[1]));
			assertTrue(c.getBlue() > 200 && c.getRed() < 60, file + " edge " + c);
		}
	}

	@Test
	void previewAndThumbnailAreCroppedFromWiderAndTallerSources() throws Exception {
		// A 3:1 and a 1:3 source, so both the sides and the top and bottom are cut away.
		for (SOMImage image : new SOMImage[] { picture(3000, 1000), picture(1000, 3000) }) {
			ScaleWorker.scale(image, ScaleWorker.PREVIEW);
			assertCroppedTo(image.getPrv(), SOMLayout.screenWidth, SOMLayout.screenHeight);
			ScaleWorker.scale(image, ScaleWorker.THUMBNAIL);
			assertCroppedTo(image.getTmb(), SOMLayout.getColumn(1), SOMLayout.getRow(1));
		}
		// A thumbnail straight from the source, with no preview.
		SOMImage wide = picture(3000, 1000);
		ScaleWorker.scale(wide, ScaleWorker.THUMBNAIL);
		assertCroppedTo(wide.getTmb(), SOMLayout.getColumn(1), SOMLayout.getRow(1));
	}

	@Test
	void thumbnailIsMadeFromAnExistingPreview() throws Exception {
		SOMImage image = picture(1200, 800);
		ScaleWorker.scale(image, ScaleWorker.PREVIEW);
		// With the source deleted, the thumbnail can only come from the preview.
		assertTrue(image.getSrc().delete());
		ScaleWorker.scale(image, ScaleWorker.THUMBNAIL);
		assertTrue(image.isTmbthere());
		assertCroppedTo(image.getTmb(), SOMLayout.getColumn(1), SOMLayout.getRow(1));
	}
}
