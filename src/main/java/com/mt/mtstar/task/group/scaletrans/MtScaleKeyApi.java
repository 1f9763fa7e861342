package com.mt.mtstar.task.group.scaletrans;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

/**
 * The native scale-key middleware (library "ScaleKey", found on jna.library.path). Strings are
 * wide; every returned pointer is allocated by the library and must be released with Free.
 */
public interface MtScaleKeyApi extends Library {

	MtScaleKeyApi INSTANCE = Native.load("ScaleKey", MtScaleKeyApi.class);

	/**
	 * Runs a task given as XML text and returns its MTTaskResult XML; flag 1 runs it at once.
	 */
	Pointer ExecuteTaskInStringW(WString xmlTaskId, WString taskXml, byte flag);

	/**
	 * Starts the task described by the task file; the result goes to the output path and its
	 * progress is read with QueryTaskW. Returns 1 when the task was accepted.
	 */
	byte ExecuteTaskInFileW(WString xmlTaskId, WString inputTaskXmlPath, WString outputTaskResultPath, byte flag);

	/**
	 * Returns the MTTaskResults XML for the task ids in the query XML.
	 */
	Pointer QueryTaskW(WString queryTaskXml);

	/**
	 * Releases a string returned by the library.
	 */
	void Free(Pointer pointer);
}
