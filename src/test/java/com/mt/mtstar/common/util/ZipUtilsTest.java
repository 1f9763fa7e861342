/*
 * Checks ZipUtils in a temporary folder. A zipped folder unpacks under its own name with nested
 * files intact. An entry whose path climbs out of the target folder makes unzip throw IOException,
 * and the file is not written.
 */
package com.mt.mtstar.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Packets: a folder zipped under its own name unzips to the same tree; an entry leaving the target
 * folder is refused.
 */
public class ZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsThePacketToTheSameTreeUnderTheFolderName() throws Exception {
		File source = tmp.newFolder("dev1");
		org.apache.commons.io.FileUtils.writeStringToFile(new File(source, "PLU.xml"), "<Data/>", StandardCharsets.UTF_8);
		// The nested folder has the same name as the source, so the check below shows the outer
		// name is added once and the inner path is kept.
		org.apache.commons.io.FileUtils.writeStringToFile(new File(source, "dev1/logo.bmp"), "BM", StandardCharsets.UTF_8);
		File packet = new File(tmp.getRoot(), "out/packet.zip");

		ZipUtils.zip(source, packet);
		File dest = tmp.newFolder("send");
		// The target is given with a trailing separator here, and without one in the second test.
		ZipUtils.unzip(packet, dest.getPath() + File.separator);

		assertEquals("<Data/>", org.apache.commons.io.FileUtils.readFileToString(new File(dest, "dev1/PLU.xml"), StandardCharsets.UTF_8));
		assertEquals("BM", org.apache.commons.io.FileUtils.readFileToString(new File(dest, "dev1/dev1/logo.bmp"), StandardCharsets.UTF_8));
	}

	@Test
	public void refusesAnEntryOutsideTheTargetFolder() throws Exception {
		File packet = tmp.newFile("evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(packet))) {
			// The "../" prefix resolves beside send, into sendX, whose name begins with the
			// target's name, so this covers a sibling folder and not only a parent.
			out.putNextEntry(new ZipEntry("../sendX/evil.xml"));
			out.write(1);
			out.closeEntry();
		}
		try {
			ZipUtils.unzip(packet, new File(tmp.getRoot(), "send").getPath());
			fail("escaping entry accepted");
		} catch (IOException expected) {
			// Besides the exception, nothing may be written at the resolved path.
			assertFalse(new File(tmp.getRoot(), "sendX/evil.xml").exists());
		}
	}
}
