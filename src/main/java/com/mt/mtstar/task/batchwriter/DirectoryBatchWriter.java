/*
 * Converts directory data from a scale proxy into ScaleDirectory entities through
 * DirectoryService. For folder -99, the first entity's image and label file paths are appended to
 * the Data object's File list and its directory list is cleared, so the paths go on as file
 * entries. For any other folder, the first entity is sent through JmsSender. In both cases the
 * converted list is stored as the entity wrapper list, which batchCreate only counts.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.business.ScaleDirectory;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Directory;
import com.mt.mtstar.domain.scaleproxy.File;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.ScaleDataService;
import com.mt.mtstar.service.basicdata.DirectoryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.oxm.Marshaller;

public class DirectoryBatchWriter extends AbstractGenericBatchWriter<ScaleDirectory, //
		Directory> implements BatchWriter {
	@Resource
	protected DirectoryService directoryService;

	@Resource
	private JmsSender jmsSender;

	@Resource(name = "jaxb2Marshaller")
	private Marshaller marshaller;

	public static final String OUTPUT_DIR_NAME = "Output";

	public static final String SCALES_FILE_NAME = "scalelist.xml";

	public static final String TASK_FILE_NAME = "task.xml";

	@Override
	protected ScaleDataService<ScaleDirectory, String, Directory> getDataService() {
		return directoryService;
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
		// This branch returns 1 whether or not anything was converted.
		if (-99 == folderNo) {
			// turn the directory into its image and label file entries
			List<EntityWrapperBean<ScaleDirectory>> list = new ArrayList<>();
			if (data != null && data.getDirectory() != null) {
				list = directoryService.convertFromProxy(data, version, folderNo, delFolderNo, retrieveArgs);
				if ((list != null) & (list.size() > 0)) {
					EntityWrapperBean<ScaleDirectory> wrapperBean = list.get(0);
					List<String> filePathList = new ArrayList<>();
					// Image paths come before label paths; each becomes a File whose name is the
					// path and nothing else.
					filePathList.addAll(wrapperBean.getEntity().getImageFilePaths());
					filePathList.addAll(wrapperBean.getEntity().getLabelFilePaths());
					for (String filePath : filePathList) {
						File f=new File();
						f.setName(filePath);
						data.getFile().add(f);
					}
					
					// The directory is cleared only after a successful conversion, so if nothing
					// was converted the Data object keeps it.
					data.getDirectory().clear();
				}
			}
			setEntityWrapperList(list);
			return 1;
		}

		List<EntityWrapperBean<ScaleDirectory>> list = new ArrayList<>();
		// convert from scale proxy object to entity.
		if (data != null && data.getDirectory() != null) {
			list = directoryService.convertFromProxy(data, version, folderNo, delFolderNo, retrieveArgs);
			// Only the first converted entity is sent, even if the service returned more.
			if ((list != null) & (list.size() > 0)) {
				EntityWrapperBean<ScaleDirectory> wrapperBean = list.get(0);
				jmsSender.sendDirectoryRetrieve(wrapperBean.getEntity());
			}
		}
		setEntityWrapperList(list);
		return list.size();
	}
}
