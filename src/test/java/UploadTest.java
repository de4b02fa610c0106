/*
 * Runs a local cloud server with node, storing what it receives under ./cloud, and waits until it
 * listens on port 443. The test then starts the program with two source pictures and a partial
 * 3.jpg in the tmp folder, checks the upload screen comes first and the picture screen after it,
 * and that the cloud holds exactly 1.jpg and 2.jpg under images/date/BOX_ID, byte for byte. The
 * server process is stopped once all tests are done.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import javafx.scene.Parent;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import GUI.SOMGUI;
import model.SOMConfig;
import model.SOMEvent;
import workers.FilesWorker;

/** Runs against the cloud stand-in stubs/cloud.js, reached through stubs/hosts and stubs/.curlrc. */
class UploadTest {

	private static final File cloud = new File("cloud").getAbsoluteFile();
	private static Process standIn;

	@BeforeAll
	static void startCloud() throws Exception {
		FileUtils.deleteDirectory(cloud);
		// The server gets the cloud folder as its argument and shares the test's console output.
		standIn = new ProcessBuilder("node", System.getProperty("basedir") + "/stubs/cloud.js", cloud.toString())
				.inheritIO().start();
		long end = System.currentTimeMillis() + 30000;
		// One connect try per round, each with a one-second timeout and 200 ms between; fails once
		// 30 seconds pass or the process has exited.
		while (true) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
				break;
			} catch (Exception notYet) {
				assertTrue(System.currentTimeMillis() < end && standIn.isAlive(), "cloud stand-in started");
				Thread.sleep(200);
			}
		}
	}

	@AfterAll
	static void stopCloud() {
		standIn.destroy();
	}

	@Test
	void startUploadsEverySourcePictureToTheCloud() throws Exception {
		Booth.clearPictures();
		Booth.takePictures(2, 600, 400);
		// left over from a capture that did not finish
		Files.write(new File(FilesWorker.getTempPath(), "3.jpg").toPath(), new byte[] { 1, 2, 3 });

		Parent shownAtStart = Booth.start();
		// Booth.start returns the root before queued work runs, so at that moment it must be the
		// upload screen's root.
		assertSame(SOMGUI.uploadCtl.headLabel.getScene().getRoot(), shownAtStart);
		assertTrue(Booth.showsPictureScreen());
		assertTrue(FilesWorker.getPreviewPath().list().length > 0 && FilesWorker.getThumbPath().list().length > 0);

		String event = "images/" + new SimpleDateFormat("yyyy/MM/dd").format(SOMEvent.getInstance().getDate()) + "/"
				+ SOMConfig.getInstance().BOX_ID;
		Set<String> uploaded = new TreeSet<>();
		// Relative paths of every file under the cloud folder go into a sorted set, so the
		// comparison ignores order and shows that 3.jpg was not sent.
		Collection<File> files = FileUtils.listFiles(cloud, null, true);
		for (File file : files) {
			uploaded.add(cloud.toPath().relativize(file.toPath()).toString());
		}
		assertEquals(new TreeSet<>(Set.of(event + "/1.jpg", event + "/2.jpg")), uploaded);
		for (String name : new String[] { "1.jpg", "2.jpg" }) {
			assertArrayEquals(Files.readAllBytes(new File(FilesWorker.getSourcePath(), name).toPath()),
					Files.readAllBytes(new File(cloud, event + "/" + name).toPath()));
		}
		// The upload progress bar ends full.
		assertEquals(1.0, Booth.onFx(() -> SOMGUI.uploadCtl.pictureProgressBar.getProgress()));
	}
}
