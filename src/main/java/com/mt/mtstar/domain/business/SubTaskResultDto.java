package com.mt.mtstar.domain.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a sub-task run with its retry settings. Retry interval and duration are in seconds;
 * the strategy key names the strategy applied when retries end failed, and its parameters are
 * in retryThresholdStrategyParam.
 */
public class SubTaskResultDto {
	private Integer result;
	private Integer resultDetail;
	private Integer retryCountLimit;
	private Integer retryDurationLimit;
	private Integer retryInterval;
	private String retryStrategyKey;
	private final Map<String, Object> retryThresholdStrategyParam = new HashMap<>();

	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public Integer getResultDetail() { return resultDetail; }
	public void setResultDetail(Integer resultDetail) { this.resultDetail = resultDetail; }
	public Integer getRetryCountLimit() { return retryCountLimit; }
	public void setRetryCountLimit(Integer retryCountLimit) { this.retryCountLimit = retryCountLimit; }
	public Integer getRetryDurationLimit() { return retryDurationLimit; }
	public void setRetryDurationLimit(Integer retryDurationLimit) { this.retryDurationLimit = retryDurationLimit; }
	public Integer getRetryInterval() { return retryInterval; }
	public void setRetryInterval(Integer retryInterval) { this.retryInterval = retryInterval; }
	public String getRetryStrategyKey() { return retryStrategyKey; }
	public void setRetryStrategyKey(String retryStrategyKey) { this.retryStrategyKey = retryStrategyKey; }
	public Map<String, Object> getRetryThresholdStrategyParam() { return retryThresholdStrategyParam; }
}
