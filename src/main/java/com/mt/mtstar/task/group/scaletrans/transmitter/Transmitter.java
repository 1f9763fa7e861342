package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterResult;

import java.util.List;

/**
 * Sends, deletes or retrieves one content data type on the target scales. Implementations are
 * looked up by data type in transmitterMap.
 */
public interface Transmitter {
	/**
	 * Called before a send with the scales it targets.
	 */
	void preSend(List<Scale> targetScaleList);

	/**
	 * Sends a whole scale's data files, staged from a packet or another scale.
	 */
	TransmitterResult sendAll(TransmitterParam param);

	TransmitterResult send(TransmitterParam param);

	TransmitterResult delete(TransmitterParam param);

	TransmitterResult retrieve(TransmitterParam param);

	/**
	 * Called after a send with the scales that succeeded.
	 */
	void postSend(List<Scale> successfulScaleList);
}
