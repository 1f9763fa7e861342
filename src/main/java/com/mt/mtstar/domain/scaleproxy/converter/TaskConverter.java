package com.mt.mtstar.domain.scaleproxy.converter;

import com.mt.mtstar.domain.scaleproxy.MTTask;

import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Builds the MTTask documents given to the scale-key middleware.
 */
@Component("taskConverter")
public class TaskConverter {

	/**
	 * A file task: the middleware reads the scale list from the named file beside task.xml.
	 * @param xmlTaskId task id, kept unchanged as the name of the task's folder
	 * @param scalesFileName scale list file name, e.g. scalelist.xml
	 */
	public MTTask convert(String xmlTaskId, String scalesFileName) {
		MTTask task = new MTTask();
		task.setTaskID(xmlTaskId);
		task.setScaleListFile(scalesFileName);
		return task;
	}

	/**
	 * A status query; the caller adds the ids of the tasks to query.
	 */
	public MTTask createQueryTask() {
		MTTask task = new MTTask();
		task.setTaskIDs(new MTTask.TaskIDs());
		return task;
	}

	/**
	 * An inline task with a new id and the given priority; the caller adds the scales.
	 */
	public MTTask createTask(int priority) {
		MTTask task = createInlineTask();
		task.setPriority(priority);
		return task;
	}

	/**
	 * An inline task reading the scales' use status; the caller adds the scales.
	 */
	public MTTask createScaleUseTask() {
		return createInlineTask();
	}

	private MTTask createInlineTask() {
		MTTask task = new MTTask();
		task.setTaskID(UUID.randomUUID().toString());
		task.setScales(new MTTask.Scales());
		return task;
	}
}
