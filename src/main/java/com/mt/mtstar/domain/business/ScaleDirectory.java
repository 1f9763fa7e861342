package com.mt.mtstar.domain.business;

import java.util.ArrayList;
import java.util.List;

/**
 * Directory listing read from a scale: image files and label files.
 */
public class ScaleDirectory {
	private String name;
	private final List<String> imageFilePaths = new ArrayList<>();
	private final List<String> labelFilePaths = new ArrayList<>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<String> getImageFilePaths() { return imageFilePaths; }
	public List<String> getLabelFilePaths() { return labelFilePaths; }
}
