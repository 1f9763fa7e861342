/*
 * Converts scale ConfigValues to ScaleAdvConfigValue entities keyed by config name, and saves
 * edited values as upserts: updateValue tries an update by name and inserts the value when that
 * touches no row.
 */
package com.mt.mtstar.service.device;

import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.AbstractScaleDataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of ScaleAdvConfigValueService. Config values are kept once per name, not per
 * folder, so the folder delete, move and merge find nothing to do.
 */
@org.springframework.stereotype.Service("scaleAdvConfigValueService")
@Transactional
public class ScaleAdvConfigValueServiceImpl extends AbstractScaleDataService<ScaleAdvConfigValue, ConfigValue>
		implements ScaleAdvConfigValueService {

	public ScaleAdvConfigValueServiceImpl() {
		// Binds the base class to ScaleAdvConfigValue and the DEVICE_CONFIG data type value.
		super(ScaleAdvConfigValue.class, DataTypeEnum.DEVICE_CONFIG.value());
	}

	/**
	 * One config value per ConfigValue, in order; nothing is read or written.
	 */
	@Override
	public List<EntityWrapperBean<ScaleAdvConfigValue>> convertFromProxy(Data data, Date version, int folderNo,
			int delFolderNo, List<Object> retrieveArgs) {
		List<EntityWrapperBean<ScaleAdvConfigValue>> list = new ArrayList<>();
		// Null data yields an empty list.
		if (data == null) {
			return list;
		}
		for (ConfigValue configValue : data.getConfigValue()) {
			// Only name and value are set; no id, folder or version is assigned here.
			ScaleAdvConfigValue value = new ScaleAdvConfigValue();
			value.setConfigName(configValue.getName());
			value.setConfigValue(configValue.getValue());
			list.add(new EntityWrapperBean<>(value, false));
		}
		return list;
	}

	@Override
	public void updateValue(List<ScaleAdvConfigValue> scaleAdvConfigValues) {
		for (ScaleAdvConfigValue value : scaleAdvConfigValues) {
			// The update matches on configName and writes configValue; a count of 0 means no
			// stored row has that name, so the value is inserted, while a name stored twice has
			// both rows updated.
			if (updateAttributes(value, Collections.singletonList("configName"),
					Collections.singletonList("configValue")) == 0) {
				create(value);
			}
		}
	}

	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
	}

	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
	}

	@Override
	public void mergeFieldsByFolder(String table, Collection<String> keyFields, int sourceFolderNo,
			int destFolderNo) {
	}
}
