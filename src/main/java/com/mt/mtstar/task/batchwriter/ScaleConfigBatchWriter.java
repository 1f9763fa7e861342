/*
 * Converts scale configuration values from proxy data into ScaleAdvConfigValue entities through
 * ScaleAdvConfigValueService, and batchCreate stores them by updating values rather than inserting
 * rows. For folder -99 the converted list is kept, then names containing "Platform" or listed in
 * NO_USER_CONFIG are removed from the Data object's ConfigValue list, and 1 is returned. Folder
 * deletes, intersections, merges and isolated-folder moves are overridden to do nothing, and
 * getRealUpdateCount never reports a negative count.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.ScaleDataService;
import com.mt.mtstar.service.device.ScaleAdvConfigValueService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

public class ScaleConfigBatchWriter extends AbstractGenericBatchWriter<ScaleAdvConfigValue, //
		ConfigValue> implements BatchWriter {
	@Resource
	private ScaleAdvConfigValueService scaleAdvConfigValueService;

	@Override
	protected ScaleDataService<ScaleAdvConfigValue, String, ConfigValue> getDataService() {
		return scaleAdvConfigValueService;
	}
	
	// config names removed from the data of folder -99
	private static final List<String> NO_USER_CONFIG = new ArrayList<String>(){
		{
			add("hardware.time");
			add("hardware.date");
			add("HomeScreen.FunctionKey");
			add("HomeScreen.Information");
			add("HomeScreen.Vendor");		   
		}
	};

	/*
	 * 获取需要通过 SOAP WebService 传递给Scale 的查询参数
	 */
	@Override
	public List<Object> prepareRetrieveArgs(TaskTransLogDetail logDetail, ContentInfoDto currentContent) {
		// 必须将查询sql需要的参数添加到此list中，并按照sql中参数的顺序

		List<Object> retrieveArgs = new ArrayList<>();
		Scale scale = logDetail.getScale();
		// The scale and its scale type must be non-null; the values are added as scale type id,
		// region info, LpsTps, then OpenmarketChainstore.
		retrieveArgs.add(scale.getScaleType().getId());
		retrieveArgs.add(scale.getRegionInfo());
		retrieveArgs.add(scale.getLpsTps());
		retrieveArgs.add(scale.getOpenmarketChainstore());

		return retrieveArgs;
	}

	/**
	 * Need override AbstractGenericBatchWriter.convertFromProxy() for additional
	 * operation.
	 *
	 */
	@Override
	public int convertFromProxy(Data data, Date version, int folderNo, //
			int delFolderNo, List<Object> retrieveArgs) {
		// Conversion runs before the pruning below, so the stored entities still include the
		// entries that are then removed from the data.
		setEntityWrapperList(scaleAdvConfigValueService.convertFromProxy(data, version, folderNo, delFolderNo, retrieveArgs));
		if (-99 == folderNo) {
			// remove the Platform entries and the NO_USER_CONFIG entries
			List<ConfigValue>  list =data.getConfigValue();
			List<ConfigValue>  removeList=new ArrayList<ConfigValue>();
			if(list != null && list.size() > 0) {
				for (ConfigValue f : data.getConfigValue()) {
					// This is a case-sensitive substring test anywhere in the name, so every
					// config name must be non-null.
					if(f.getName().contains("Platform")){
						removeList.add(f);
					}
					if(NO_USER_CONFIG.contains(f.getName())){
						removeList.add(f);
					}
				}
			}
			if(removeList != null && removeList.size() > 0) {
				// Matches are collected first and removed after the loop, because removing from
				// the list while iterating over it would throw a ConcurrentModificationException.
				for (ConfigValue removed : removeList) {
					data.getConfigValue().remove(removed);
				}
			}
	
			// Returns 1 however many entries remain.
			return 1;
		}
		return getEntityWrapperList().size();
	}

	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
		
	}

	@Override
	public int batchCreate() {
		// With nothing converted, the service is never called.
		if (getEntityWrapperList() == null || getEntityWrapperList().isEmpty()) {
			return 0;
		}
		
		int count = 0;
		List<ScaleAdvConfigValue> entities = new ArrayList<ScaleAdvConfigValue>();
		for (EntityWrapperBean<ScaleAdvConfigValue> wrapper : getEntityWrapperList()) {
			entities.add(wrapper.getEntity());
			// Deleted entries are still passed to updateValue but are left out of the returned
			// count.
			if (!wrapper.isDeleted()) {
				count++;
			}
		}
		
		scaleAdvConfigValueService.updateValue(entities);
		
		return count;
	}

	@Override
	public void deleteIntersectedByFolder(int sourceFolderNo, int destFolderNo) {
	}

	@Override
	public String deleteIntersectedByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo) {
		return "";
	}

	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
	}

	@Override
	public void mergeFieldsByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo) {
	}

	@Override
	public int getRealUpdateCount(int destFolderNo, String tableName, Date updateDatetime, int originUpdateCount) {
		// A negative count becomes 0, e.g. -1 gives 0, while 5 stays 5.
		return originUpdateCount >= 0  ? originUpdateCount : 0;
	}
}
