/*
 * Writes a mode file containing SCMode=1, creates three scales and runs the strict-mode task
 * followed by the legacy authentication task. It then checks which scales stored ConfigValue
 * records and whether the unidentified scale kept its flag. Next it deletes the file and checks
 * that a newly created scale receives nothing from another strict-mode run. keepModeFile and
 * restoreModeFile share two fields, so that the machine's own file and directory end up as they
 * were before the test.
 */
package com.mt.mtstar.task.scale.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.task.JobTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Strict mode (SCMode=1 in /etc/ratstm/init.properties) pushes the force-obscured settings
 * to the online, identified Arch-One scales. The test writes that file and puts back what was there.
 */
public class StrictModeJobTest extends JobTestSupport {
	private static final Path MODE_FILE = Paths.get("/etc/ratstm/init.properties");

	@Resource
	private SetStrictModeTask setStrictModeTask;
	@Resource
	private LegacyAuthTask legacyAuthTask;

	private byte[] modeFileBefore;
	private boolean modeDirMade;

	@Before
	public void keepModeFile() throws Exception {
		// A null value means no file existed, so the restore step deletes the file instead of
		// rewriting it; an existing empty file reads as a zero-length array, not null, and is
		// written back as empty.
		modeFileBefore = Files.exists(MODE_FILE) ? Files.readAllBytes(MODE_FILE) : null;
		// This is recorded before the test creates the directory, so only a directory that was
		// absent at the start is removed afterwards.
		modeDirMade = !Files.isDirectory(MODE_FILE.getParent());
	}

	@After
	public void restoreModeFile() throws Exception {
		if (modeFileBefore != null) {
			Files.write(MODE_FILE, modeFileBefore);
		} else {
			Files.deleteIfExists(MODE_FILE);
			if (modeDirMade) {
				// Files.deleteIfExists throws DirectoryNotEmptyException if the directory still
				// holds other files.
				Files.deleteIfExists(MODE_FILE.getParent());
			}
		}
	}

	@Test
	public void forcesObscuredSettingsOnIdentifiedArchOneScales() throws Exception {
		Files.createDirectories(MODE_FILE.getParent());
		// The content is plain ASCII, so this charset gives the same bytes as UTF-8.
		Files.write(MODE_FILE, "SCMode=1\n".getBytes("ISO-8859-1"));
		Scale archOne = scale("A1.Standard");
		Scale other = scale("B2.Standard");
		// This scale has the same type as archOne and differs only by the identified flag, so it
		// shows that the flag alone keeps the settings from being sent.
		Scale unidentified = scale("A1.Standard");
		unidentified.setIsIdentified(OnOffEnum.OFF.value());
		save(unidentified);

		setStrictModeTask.run();
		// This runs after the strict-mode task, so the later check shows that authentication left
		// the OFF flag untouched while the file was present.
		legacyAuthTask.run();

		List<ConfigValue> sent = stored(archOne, "ConfigValue").getConfigValue();
		// The test expects exactly two records in this order: ForceAuthentication first, then
		// SecureType.
		assertEquals(2, sent.size());
		assertEquals("Platform.ForceAuthentication", sent.get(0).getName());
		assertEquals("Enable", sent.get(0).getValue());
		assertEquals("Platform.SecureType", sent.get(1).getName());
		assertEquals("ForceObscured", sent.get(1).getValue());
		assertTrue(stored(other, "ConfigValue").getConfigValue().isEmpty());
		assertTrue(stored(unidentified, "ConfigValue").getConfigValue().isEmpty());
		// in strict mode the legacy authentication leaves the scales alone
		assertEquals(OnOffEnum.OFF.value(), reload(unidentified).getIsIdentified());

		// without the file the server is in compatible mode: nothing is sent
		Files.delete(MODE_FILE);
		// The scale is created after the file is deleted, so anything it stored could only come
		// from the run in compatible mode.
		Scale later = scale("A1.Standard");
		setStrictModeTask.run();
		assertTrue(stored(later, "ConfigValue").getConfigValue().isEmpty());
	}
}
