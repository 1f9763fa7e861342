package com.mt.mtstar.domain.business;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.common.constant.ScaleSelectTypeEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.TaskTransmission;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * Builds transmissions started by the server itself. The task is linked when the transmission
 * is created through TaskTransmissionService.
 */
public final class TaskTransmissionBuilder {
	private TaskTransmissionBuilder() {
	}

	/**
	 * A retrieve of one content item from one scale.
	 *
	 * @throws IOException if the content info cannot be written as JSON
	 */
	public static TaskTransmission createRetrieve(String scaleId, ContentInfoDto content) throws IOException {
		TaskTransmission tt = new TaskTransmission();
		tt.setId(UUID.randomUUID().toString());
		tt.setTransOrder(0);
		tt.setTransType(TransTypeEnum.RETRIEVE.value());
		tt.setScaleSelectType(ScaleSelectTypeEnum.BY_ID.value());
		tt.setScales(scaleId);
		tt.setContentInfo(new ObjectMapper().writeValueAsString(Collections.singletonList(content)));
		return tt;
	}
}
