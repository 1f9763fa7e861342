package com.mt.mtstar.domain.business;

import java.util.ArrayList;
import java.util.List;

/**
 * Access rights read from a scale: one text per domain, menu node and function entry of the
 * scale's AccessRights record.
 */
public class AccessRights {
	private final List<String> domains = new ArrayList<>();
	private final List<String> menus = new ArrayList<>();
	private final List<String> functions = new ArrayList<>();

	public List<String> getDomains() { return domains; }
	public List<String> getMenus() { return menus; }
	public List<String> getFunctions() { return functions; }
}
