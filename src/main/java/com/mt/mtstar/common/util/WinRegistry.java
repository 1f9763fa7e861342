package com.mt.mtstar.common.util;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

/**
 * Reads the Windows registry through jna-platform. Only to be called on Windows.
 */
public final class WinRegistry {

	private WinRegistry() {
	}

	/**
	 * Reads a string value.
	 *
	 * @param hkey       predefined root key as its int handle, e.g. -2147483646 (HKEY_LOCAL_MACHINE)
	 * @param key        sub key path
	 * @param valueName  value name
	 * @param wow64Flags extra access flags selecting the registry view (KEY_WOW64_64KEY is 256)
	 * @return the value, or null when the key or the value is absent
	 */
	public static String readString(int hkey, String key, String valueName, int wow64Flags) {
		WinReg.HKEY root = new WinReg.HKEY(hkey);
		if (!Advapi32Util.registryValueExists(root, key, valueName, wow64Flags)) {
			return null;
		}
		return Advapi32Util.registryGetStringValue(root, key, valueName, wow64Flags);
	}
}
