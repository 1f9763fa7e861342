package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.scaleproxy.Bram;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Converts a bram file to the bram record: the file's name and its text.
 */
public class BramConverter {

	/**
	 * @param filePath path of the bram file to send
	 * @param fields not used
	 * @throws UncheckedIOException when the file cannot be read
	 */
	public DataWrapperBean<Bram> convertToProxy(String filePath, Set<String> fields) {
		File file = new File(filePath);
		Bram bram = new Bram();
		bram.setName(file.getName());
		try {
			bram.setContent(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read bram file " + filePath, e);
		}
		return new DataWrapperBean<>(bram);
	}
}
