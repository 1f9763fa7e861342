package com.mt.mtstar.common.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers on top of commons-io.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Creates the parent folders, deletes an existing file and creates a new empty one.
	 *
	 * @return the given file, now existing and empty
	 */
	public static File createFile(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			org.apache.commons.io.FileUtils.forceMkdir(parent);
		}
		if (file.exists()) {
			org.apache.commons.io.FileUtils.forceDelete(file);
		}
		if (!file.createNewFile()) {
			throw new IOException("Unable to create file " + file.getAbsolutePath());
		}
		return file;
	}

	/**
	 * Copies the folder src with all its content into dest, so the copy is dest/&lt;src name&gt;.
	 * When overwrite is false, files that already exist in the copy are kept. A src that is not
	 * a folder (for example a scale that returned no images) copies nothing.
	 */
	public static void copy(File src, File dest, boolean overwrite) throws IOException {
		if (!src.isDirectory()) {
			return;
		}
		File target = new File(dest, src.getName());
		if (overwrite) {
			org.apache.commons.io.FileUtils.copyDirectory(src, target);
		} else {
			org.apache.commons.io.FileUtils.copyDirectory(src, target,
					f -> !new File(target, src.toPath().relativize(f.toPath()).toString()).isFile());
		}
	}

	/**
	 * Removes everything below dir and keeps dir itself. A missing dir is ignored, and failures
	 * are skipped quietly.
	 */
	public static void deleteAllFiles(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			org.apache.commons.io.FileUtils.deleteQuietly(child);
		}
	}
}
