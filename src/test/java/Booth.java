import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.input.TouchPoint;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;

import GUI.SOMGUI;
import workers.FilesWorker;

/**
 * Test helper: starts the program as JavaFX does when Start.main launches it, and runs code on the
 * JavaFX application thread.
 */
class Booth {

	static Stage stage;

	static {
		// SOMConfig, which the pictures' paths read, needs SOMLayout and so the JavaFX toolkit.
		Platform.startup(() -> { });
	}

	/** Removes the pictures of earlier test classes; call before anything reads the event. */
	static void clearPictures() throws Exception {
		FileUtils.deleteDirectory(new File("images"));
	}

	/** Writes camera-like JPEGs 1.jpg .. n.jpg into the event's src folder. */
	static void takePictures(int n, int width, int height) throws Exception {
		for (int i = 1; i <= n; i++) {
			BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			g.setColor(new Color(i * 20 % 256, 80, 160));
			g.fillRect(0, 0, width, height);
			g.dispose();
			ImageIO.write(picture, "JPEG", new File(FilesWorker.getSourcePath(), i + ".jpg"));
		}
	}

	/** Returns the screen shown when start returns, before anything it queued has run. */
	static Parent start() throws Exception {
		return onFx(() -> {
			stage = new Stage();
			new Start().start(stage);
			return stage.getScene().getRoot();
		});
	}

	static <T> T onFx(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	/** Waits for the picture screen, which follows the upload at start and every capture. */
	static boolean showsPictureScreen() throws Exception {
		return waitFor(60, () -> stage.getScene().getRoot() == SOMGUI.pictureCtl.pane);
	}

	/** A mouse button released on the node, as a user's click ends. */
	static void release(Node node) throws Exception {
		onFx(() -> {
			Event.fireEvent(node, mouseReleased(false));
			return null;
		});
	}

	/** A finger lifted from the node: the touch release, then the mouse release JavaFX synthesizes from it. */
	static void tap(Node node) throws Exception {
		onFx(() -> {
			TouchPoint point = new TouchPoint(1, TouchPoint.State.RELEASED, 1, 1, 1, 1, node, null);
			Event.fireEvent(node, new TouchEvent(TouchEvent.TOUCH_RELEASED, point, List.of(point), 1, false, false, false, false));
			Event.fireEvent(node, mouseReleased(true));
			return null;
		});
	}

	private static MouseEvent mouseReleased(boolean synthesized) {
		return new MouseEvent(MouseEvent.MOUSE_RELEASED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
				false, false, false, false, false, false, false, synthesized, false, false, null);
	}

	/** Polls the condition on the JavaFX thread until it holds or the seconds run out. */
	static boolean waitFor(int seconds, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (onFx(condition::getAsBoolean)) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
