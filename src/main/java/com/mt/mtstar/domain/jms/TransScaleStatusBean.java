/*
 * Holds one scale's transmission status. It is either filled field by field through the setters or
 * copied in one step from a log detail row.
 */
package com.mt.mtstar.domain.jms;

import com.mt.mtstar.domain.entity.TaskTransLogDetail;

/**
 * Transmission status of one scale.
 */
public class TransScaleStatusBean {
	private String scaleId;
	private String storeNo;
	private Integer result;
	private Integer resultDetail;
	/**
	 * Progress and the three counts are primitive ints, so they default to 0 and can never be
	 * null, unlike result and resultDetail.
	 */
	private int progress;
	private int totalCount;
	private int okCount;
	private int ngCount;
	private String resultText;

	public TransScaleStatusBean() {
	}

	/**
	 * Reads the scale id through detail.getScale(), so the detail must have a scale. If the
	 * detail's getters return boxed values, a null progress or count fails with
	 * NullPointerException when it is unboxed into these ints.
	 */
	public TransScaleStatusBean(TaskTransLogDetail detail) {
		scaleId = detail.getScale().getId();
		storeNo = detail.getStoreNo();
		result = detail.getResult();
		resultDetail = detail.getResultDetail();
		progress = detail.getProgress();
		totalCount = detail.getTotalCount();
		okCount = detail.getOkCount();
		ngCount = detail.getNgCount();
		// resultText is copied as given, with no lookup or formatting.
		resultText = detail.getResultText();
	}

	public String getScaleId() { return scaleId; }
	public void setScaleId(String scaleId) { this.scaleId = scaleId; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public int getProgress() { return progress; }
	public void setProgress(int progress) { this.progress = progress; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public int getOkCount() { return okCount; }
	public void setOkCount(int okCount) { this.okCount = okCount; }
	public int getNgCount() { return ngCount; }
	public void setNgCount(int ngCount) { this.ngCount = ngCount; }
	public String getResultText() { return resultText; }
	public void setResultText(String resultText) { this.resultText = resultText; }
}
