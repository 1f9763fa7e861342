package com.mt.mtstar.domain.filter;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;

/**
 * Scale filter. Besides the property conditions it can narrow to the scales that did not succeed
 * for one content index of a transmission execution (failedTransExecId and contentIndex), and
 * to Arch-One scales (scale type id starting with "A1.").
 */
public class ScaleFilter extends CommonFilter {
	private String failedTransExecId;
	private Integer contentIndex;
	private boolean archOneOnly;

	/**
	 * Enabled scales of the default folder (0).
	 */
	public static ScaleFilter buildEnabledFromDefaultFolder() {
		ScaleFilter filter = new ScaleFilter();
		filter.addExact("folderNo", 0);
		filter.addExact("isEnabled", OnOffEnum.ON.value());
		return filter;
	}

	/**
	 * Enabled scales of the default folder that may transmit.
	 */
	public static ScaleFilter buildTransmitFromDefaultFolder() {
		ScaleFilter filter = buildEnabledFromDefaultFolder();
		filter.addExact("isTransmit", OnOffEnum.ON.value());
		return filter;
	}

	/**
	 * Scales to status-check: the enabled scales of the default folder, whatever their monitor flag.
	 */
	public static ScaleFilter buildMonitorFromDefaultFolder() {
		return buildEnabledFromDefaultFolder();
	}

	/**
	 * Enabled Arch-One scales of the default folder that are online and identified.
	 */
	public static ScaleFilter buildOnlineAuthedAoFromDefaultFolder() {
		ScaleFilter filter = buildEnabledFromDefaultFolder();
		filter.addExact("onlineStatus", ScaleOnlineStatusEnum.ONLINE.value());
		filter.addExact("isIdentified", OnOffEnum.ON.value());
		filter.archOneOnly = true;
		return filter;
	}

	public String getFailedTransExecId() { return failedTransExecId; }
	public void setFailedTransExecId(String failedTransExecId) { this.failedTransExecId = failedTransExecId; }
	public Integer getContentIndex() { return contentIndex; }
	public void setContentIndex(Integer contentIndex) { this.contentIndex = contentIndex; }
	public boolean isArchOneOnly() { return archOneOnly; }
}
