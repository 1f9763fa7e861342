package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of the data types that are only retrieved from scales, their data going through a batch
 * writer. Like DirectoryTransmitter it has no data service and no delete selection, so it sends
 * nothing.
 */
public abstract class RetrieveOnlyTransmitter<T, U> extends AbstractGenericTransmitter<T, U> implements Transmitter {

	@Override
	protected Service<T, String> getDataService() {
		return null;
	}

	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		return new HashMap<String, DataDeleteWrapperBean>();
	}

	@Override
	protected DataWrapperBean<U> convert(T data, Set<String> fields) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " only retrieves");
	}
}
