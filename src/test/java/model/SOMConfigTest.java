/*
 * Checks that readConfig replaces the SOMConfig instance with one read from config/config.xml on
 * the class path, and that, when that file is missing, it writes a new one holding the defaults.
 * The shipped file is edited in place and restored, so it must be a writable file on disk.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class SOMConfigTest {

	@Test
	void readConfigReadsTheFileOrWritesTheDefaults() throws Exception {
		// SOMConfig's constructor reads the screen size, which needs the JavaFX toolkit.
		Platform.startup(() -> { });
		File configfile = new File(SOMConfig.class.getResource("/config/config.xml").toURI());
		String shipped = Files.readString(configfile.toPath());

		Files.writeString(configfile.toPath(), shipped.replace("selfomat-42", "selfomat-7"));
		SOMConfig before = SOMConfig.getInstance();
		before.readConfig();
		// readConfig installs a new instance rather than updating the old one.
		assertNotSame(before, SOMConfig.getInstance());
		assertEquals("selfomat-7", SOMConfig.getInstance().BOX_ID);
		// Restores the shipped content and reloads it before the missing-file case.
		Files.writeString(configfile.toPath(), shipped);
		SOMConfig.getInstance().readConfig();

		Files.delete(configfile.toPath());
		assertFalse(configfile.exists());
		SOMConfig.getInstance().readConfig();
		assertTrue(configfile.isFile());
		String written = Files.readString(configfile.toPath());
		// The written file holds the current BOX_ID and a countdown counter of 3.
		assertTrue(written.contains("<BOX_ID>" + SOMConfig.getInstance().BOX_ID + "</BOX_ID>"), written);
		assertTrue(written.contains("<COUNTDOWN_COUNTER>3</COUNTDOWN_COUNTER>"), written);
	}
}
