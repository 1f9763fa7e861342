package com.mt.mtstar.domain.jms;

import java.util.List;

/**
 * Preset keyboard export or import request: the XML file and, for an export, the keyboards.
 */
public class PresetKeyExportedBean {
	private String filePath;
	private List<String> keyboardIdList;

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public List<String> getKeyboardIdList() { return keyboardIdList; }
	public void setKeyboardIdList(List<String> keyboardIdList) { this.keyboardIdList = keyboardIdList; }
}
