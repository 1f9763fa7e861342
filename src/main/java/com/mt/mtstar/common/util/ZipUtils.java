package com.mt.mtstar.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a scale's data folder into a packet and unpacks it again. Entries are stored under the
 * source folder's own name, so unzipping into a folder recreates &lt;folder&gt;/&lt;source name&gt;/...
 */
public final class ZipUtils {

	private ZipUtils() {
	}

	/**
	 * Zips the folder source (with its own name as the top entry) into packet, replacing packet.
	 */
	public static void zip(File source, File packet) throws IOException {
		if (!source.isDirectory()) {
			throw new IOException("Not a folder: " + source.getAbsolutePath());
		}
		File parent = packet.getAbsoluteFile().getParentFile();
		if (parent != null) {
			org.apache.commons.io.FileUtils.forceMkdir(parent);
		}
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(packet)))) {
			addEntry(out, source, source.getName());
		}
	}

	private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addEntry(out, child, name + "/" + child.getName());
				}
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
				in.transferTo(out);
			}
			out.closeEntry();
		}
	}

	/**
	 * Unzips packet into destDir, creating folders as needed. An entry that would land outside
	 * destDir is refused with an IOException.
	 */
	public static void unzip(File packet, String destDir) throws IOException {
		Path root = new File(destDir).getCanonicalFile().toPath();
		Files.createDirectories(root);
		try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(packet)))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root)) {
					throw new IOException("Zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(target))) {
						in.transferTo(out);
					}
				}
				in.closeEntry();
			}
		}
	}
}
