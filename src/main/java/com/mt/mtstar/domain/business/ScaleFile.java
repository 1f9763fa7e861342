/*
 * Describes one scale file that cannot change after construction: its path, file type, scale id
 * and learning-mode flag, all set by the constructor.
 */
package com.mt.mtstar.domain.business;

/**
 * A file sent to or read from a scale.
 */
public class ScaleFile {
	private final String path;
	private final boolean learningMode;
	private final String fileType;
	private final String scaleId;

	public ScaleFile(String path, boolean isLearningMode, String fileType, String scaleId) {
		this.path = path;
		this.learningMode = isLearningMode;
		this.fileType = fileType;
		this.scaleId = scaleId;
	}

	public String getPath() { return path; }
	public boolean isLearningMode() { return learningMode; }
	public String getFileType() { return fileType; }
	public String getScaleId() { return scaleId; }
}
