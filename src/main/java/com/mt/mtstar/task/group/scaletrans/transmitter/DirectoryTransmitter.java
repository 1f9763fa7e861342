/*
 * Describes scale directories for the generic transmitter. ScaleDirectory objects become Directory
 * proxies held in one Data, and the class supplies no data service and no deletions. A retrieval
 * is requested with a Data holding one Directory named by ROOT, and useCommandRead returns true.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.business.ScaleDirectory;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Directory;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.DirectoryConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoryTransmitter extends AbstractGenericTransmitter<ScaleDirectory, Directory> implements Transmitter {
	private static final Logger logger = LoggerFactory.getLogger(DirectoryTransmitter.class);
	/**
	 * Fixed path placed in every retrieval request; contentData never changes it.
	 */
	public static final String ROOT = "C:/CONFIG";
	
	@Override
	protected Logger getLogger() {
		return logger;
	}

    @Override
    protected Service<ScaleDirectory, String> getDataService() {
    	return null;
    }

    @Override
    protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
    	// Every selection type yields an empty map, so no directories are deleted here.
    	return new HashMap<String, DataDeleteWrapperBean>();
    }

	@Override
	protected DataWrapperBean<Directory> convert(ScaleDirectory data, Set<String> fields) {
		DirectoryConverter converter = new DirectoryConverter();
		return converter.convertToProxy(data, fields);
	}

	@Override
	protected Data createData(List<Directory> xmlDataList) {
		ObjectFactory xmlObjFactory = new ObjectFactory();
		Data d = xmlObjFactory.createData();
		d.getDirectory().addAll(xmlDataList);
		return d;
	}

	@Override
	protected Data getDataToRetrieve(String contentData) {
		ObjectFactory objectFactory = new ObjectFactory();
		Data data = objectFactory.createData();
		Directory directory = objectFactory.createDirectory();
		directory.setName(ROOT);
		data.getDirectory().add(directory);
		return data;
	}

	@Override
	protected boolean useCommandRead() {
		return true;
	}
}
