/*
 * Wraps each File entry of a scale proxy Data object as a ScaleFile entity using FileConverter,
 * keeping the results as the entity wrapper list whose size batchCreate reports.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.business.ScaleFile;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.File;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.FileConverter;
import com.mt.mtstar.service.ScaleDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileBatchWriter extends AbstractGenericBatchWriter<ScaleFile, //
		File> implements BatchWriter {
	
	@Override
	protected ScaleDataService<ScaleFile, String, File> getDataService() {
		return null;
	}

	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {

	}

	@Override
	public int batchCreate() {
		return getEntityWrapperList().size();
	}

	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
	}

	@Override
	public int convertFromProxy(Data data, Date version, int folderNo, //
			int delFolderNo, List<Object> retrieveArgs) {
		List<EntityWrapperBean<ScaleFile>> list = new ArrayList<>();
		// convert from SOAP to entity.
		FileConverter converter = new FileConverter();
		// A null Data object or a null file list yields an empty list and a count of 0.
		if (data != null && data.getFile() != null) {
			
			for (File file : data.getFile()) {
				EntityWrapperBean<ScaleFile> wrapperBean = converter.convertFromProxy(file);
				// One wrapper per File, in the order of the Data object's list.
				list.add(wrapperBean);
			}
			
		}
		setEntityWrapperList(list);
		return list.size();
	}
}
