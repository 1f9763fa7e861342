package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.business.AccessRights;
import com.mt.mtstar.domain.scaleproxy.Domain;
import com.mt.mtstar.domain.scaleproxy.Function;
import com.mt.mtstar.domain.scaleproxy.MenuNode;

import java.util.List;

/**
 * Converts the access rights read from a scale: each domain becomes "AD&lt;index&gt;" (passwords
 * are left out), each menu node "&lt;number&gt;=&lt;ADS&gt;" (sub-menus after their parent) and
 * each function "&lt;name&gt;=&lt;ADS&gt;".
 */
public class AccessRightsConverter {

	/**
	 * The rights read from a scale; they are never a deletion.
	 */
	public EntityWrapperBean<AccessRights> convertFromProxy(com.mt.mtstar.domain.scaleproxy.AccessRights proxy) {
		AccessRights accessRights = new AccessRights();
		for (Domain domain : proxy.getDomain()) {
			accessRights.getDomains().add("AD" + domain.getIndex());
		}
		addMenuNodes(proxy.getMenuNode(), accessRights.getMenus());
		for (Function function : proxy.getFunction()) {
			accessRights.getFunctions().add(function.getName() + "=" + function.getADS());
		}
		return new EntityWrapperBean<>(accessRights, false);
	}

	private void addMenuNodes(List<MenuNode> menuNodes, List<String> menus) {
		for (MenuNode menuNode : menuNodes) {
			menus.add(menuNode.getNumber() + "=" + menuNode.getADS());
			addMenuNodes(menuNode.getMenuNode(), menus);
		}
	}
}
