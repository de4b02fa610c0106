package workers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/** Runs with stubs/lp first on PATH; it keeps what it prints in PRINTED_DIR (surefire's environment). */
class PrintWorkerTest {

	@Test
	void printWaitsForResumeThenSendsTheFileToLp() throws Exception {
		File printed = new File(System.getenv("PRINTED_DIR"));
		FileUtils.deleteDirectory(printed);
		File picture = new File("print me.jpg").getAbsoluteFile();
		Files.write(picture.toPath(), new byte[] { 4, 8, 15, 16, 23, 42 });

		PrintWorker.print(1, picture);
		// The queue starts paused at a count of 0.
		Thread.sleep(3000);
		assertFalse(new File(printed, picture.getName()).exists());

		PrintWorker.resumePrint();
		File copy = new File(printed, picture.getName());
		long end = System.currentTimeMillis() + 20000;
		while (copy.length() < picture.length() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(copy.isFile());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));

		// After the 65 s pause that follows the copy, the idle queue thread has workQueue on its stack once.
		Thread.sleep(72000);
		Thread queue = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SOMPrintQueue")).findFirst().get();
		assertEquals(1, Arrays.stream(queue.getStackTrace()).filter(f -> f.getMethodName().equals("workQueue")).count());
	}
}
