package com.mt.mtstar.domain.business;

/**
 * One content item of a transmission (a JSON array element of TaskTransmission.contentInfo):
 * the data type, its data folder, its position in the content list and type-specific extra info.
 */
public class ContentInfoDto {
	private String dataType;
	private Integer folderNo;
	private int index;
	private String extraInfo;

	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public String getExtraInfo() { return extraInfo; }
	public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
}
