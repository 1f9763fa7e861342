/*
 * Flattens or converts the access-rights part of a scale proxy Data object, depending on the
 * folder number. For folder -99 it turns domain passwords, menu-node rights and function rights
 * into ScaleAdvConfigValue entries and appends them to the same Data object's ConfigValue list,
 * leaving the entity wrapper list untouched. For any other folder, AccessRightsConverter builds
 * one wrapped AccessRights entity, which is sent through JmsSender and stored as the entity
 * wrapper list. Menu and function rights are encoded against the sorted domain indexes collected
 * from the same data, and batchCreate only reports how many wrappers convertFromProxy stored.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.business.AccessRights;
import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Domain;
import com.mt.mtstar.domain.scaleproxy.Function;
import com.mt.mtstar.domain.scaleproxy.MenuNode;
import com.mt.mtstar.domain.scaleproxy.converter.AccessRightsConverter;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.ScaleDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class AccessRightsBatchWriter
		extends AbstractGenericBatchWriter<AccessRights, com.mt.mtstar.domain.scaleproxy.AccessRights>
		implements BatchWriter {
	private static final Logger logger = LoggerFactory.getLogger(AccessRightsBatchWriter.class);
	
	@Resource
	private JmsSender jmsSender;

	@Override
	protected ScaleDataService<AccessRights, String, com.mt.mtstar.domain.scaleproxy.AccessRights>
			getDataService() {
		return null;
	}

	@Override
	public void deleteByFolder(int folderNo, List<Object> args) {
	}

	@Override
	public int batchCreate() {
		// Nothing is written here; the count is the size of the list that convertFromProxy stored,
		// so that call must come first.
		return getEntityWrapperList().size();
	}

	@Override
	public void changeIsolatedFolderNo(int sourceFolderNo, int destFolderNo) {
	}

	@Override
	public int convertFromProxy(Data data, Date version, int folderNo, //
			int delFolderNo, List<Object> retrieveArgs) {
		// This branch returns the number of config entries appended, or 0 when there are no access
		// rights; data must not be null here, since only the other branch checks it.
		if (folderNo == -99) {
			int count = 0;
			List<ScaleAdvConfigValue> scaleConfigs = new ArrayList<>();
			com.mt.mtstar.domain.scaleproxy.AccessRights skAccessRights = data.getAccessRights();
			if (skAccessRights != null) {
				// Every encoded menu and function value lists the domains in this ascending order,
				// e.g. domains with indexes 2, 0, 1 give the order 0, 1, 2.
				List<Integer> indexList = new ArrayList<>();
				for (Domain domain : skAccessRights.getDomain()) {
					indexList.add(domain.getIndex());
				}
				Collections.sort(indexList);

				// The appended entries follow this order: domain passwords, then menu nodes
				// depth-first, then functions.
				scaleConfigs.addAll(parseAccessRightsDomain(skAccessRights.getDomain()));
				scaleConfigs.addAll(parseAccessRightsMenuNode(skAccessRights.getMenuNode(), indexList));
				
				scaleConfigs.addAll(parseAccessRightsFunction(skAccessRights.getFunction(), indexList));
				
				for (ScaleAdvConfigValue sc : scaleConfigs) {
					ConfigValue e = new ConfigValue();
					e.setName(sc.getConfigName());
					e.setValue(sc.getConfigValue());
					// The input Data is changed in place, so the entries go on with it to whatever
					// processes its config values next.
					data.getConfigValue().add(e);
				}
				
				count = scaleConfigs.size();
			}
			return count;
		}

		List<EntityWrapperBean<AccessRights>> list = new ArrayList<>();
		// convert from SOAP to entity.
		AccessRightsConverter converter = new AccessRightsConverter();
		// A null Data or missing access rights leaves an empty list and returns 0; otherwise there
		// is at most one entity.
		if (data != null && data.getAccessRights() != null) {
			EntityWrapperBean<AccessRights> wrapperBean = converter.convertFromProxy(data.getAccessRights());
			jmsSender.sendAccessRightsRetrieve(wrapperBean.getEntity());
			list.add(wrapperBean);//only have one AccessRights.
		}
		setEntityWrapperList(list);
		return list.size();
	}

	/**
	 * Emits one entry per domain, named from its index, e.g. index 3 gives "AccessDomainPW.AD3",
	 * with the domain password as the value; domains must not be null.
	 */
	private List<ScaleAdvConfigValue> parseAccessRightsDomain(List<Domain> domains) {
		List<ScaleAdvConfigValue> scaleConfigs = new ArrayList<>();
		if (!domains.isEmpty()) {
			for (Domain domain : domains) {
				ScaleAdvConfigValue scaleConfig = new ScaleAdvConfigValue();
				scaleConfig.setConfigName("AccessDomainPW.AD" + domain.getIndex());
				scaleConfig.setConfigValue(domain.getPassword());
				scaleConfigs.add(scaleConfig);
			}
		}
		return scaleConfigs;
	}

	/**
	 * Walks the menu tree depth-first in pre-order: a node's entry comes before those of its
	 * children, e.g. node 1 with child 11 gives ADS.Menu.1 and then ADS.Menu.11.
	 */
	private List<ScaleAdvConfigValue> parseAccessRightsMenuNode(List<MenuNode> menuNodes, List<Integer> indexList) {
		List<ScaleAdvConfigValue> scaleConfigs = new ArrayList<>();
		if (!menuNodes.isEmpty()) {
			for (MenuNode menuNode : menuNodes) {
				ScaleAdvConfigValue scaleConfig = new ScaleAdvConfigValue();
				scaleConfig.setConfigName("ADS.Menu." + menuNode.getNumber());
				scaleConfig.setConfigValue(convertAccessRightsValue(menuNode.getADS(), indexList));
				scaleConfigs.add(scaleConfig);
				scaleConfigs.addAll(parseAccessRightsMenuNode(menuNode.getMenuNode(), indexList));
			}
		}
		return scaleConfigs;
	}

	/**
	 * Functions are a flat list, so unlike menu nodes there is no recursion; each entry is named
	 * after the function name.
	 */
	private List<ScaleAdvConfigValue> parseAccessRightsFunction(List<Function> functions, List<Integer> indexList) {
		List<ScaleAdvConfigValue> scaleConfigs = new ArrayList<>();
		if (!functions.isEmpty()) {
			for (Function function : functions) {
				ScaleAdvConfigValue scaleConfig = new ScaleAdvConfigValue();
				scaleConfig.setConfigName("ADS.Function." + function.getName());
				scaleConfig.setConfigValue(convertAccessRightsValue(function.getADS(), indexList));

				scaleConfigs.add(scaleConfig);
			}
		}
		return scaleConfigs;
	}

	/**
	 * convert the domain list and index list to like: +0|-1|-2|-3|-4|-5 '+' means CAN
	 *
	 * @param originValue domain list, like: AD0|AD1|AD2
	 * @param indexList   like: 0,1,2,3,4,5
	 */
	private String convertAccessRightsValue(String originValue, List<Integer> indexList) {
		try {
			// Spring returns an empty array for a null input, so a missing ADS value marks every
			// index with '-'.
			String[] list = StringUtils.delimitedListToStringArray(originValue, "|");
			List<String> valueList = Arrays.asList(list);

			StringBuilder result = new StringBuilder();
			for (Integer index : indexList) {
				// Tokens must match exactly, e.g. with "AD0|AD2" and indexes 0,1,2 the result is
				// "+0|-1|+2", and "AD1" never matches index 10.
				if (valueList.contains("AD" + index)) {
					result.append("+");
				} else {
					result.append("-");
				}

				result.append(index).append("|");
			}
			// Drops the trailing '|'; with no indexes the builder is empty and "" is returned.
			if (result.length() > 0) {
				return result.substring(0, result.length() - 1);
			} else {
				return result.toString();
			}
		} catch (Exception e) {
			// Any failure is logged and turns into an empty value, so one bad entry does not stop
			// the whole conversion.
			logger.error("Exception while converting AccessRights.", e);
			return "";
		}
	}
}
