/*
 * Takes task requests and runs each one on the asyncExecutor. A run loads the task and records a
 * TaskExec with its start time and the task version. For scheduled tasks it also creates a
 * GroupTaskLog and a TaskExecBean. It then runs each TaskTransmission of the task in turn through
 * runWithRetries. The run is stored as FAILED if any transmission does not end SUCCESSFUL, and the
 * end time is written back.
 */
package com.mt.mtstar.task.scheduler;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TaskTypeEnum;
import com.mt.mtstar.domain.business.SubTaskDto;
import com.mt.mtstar.domain.business.SubTaskResultDto;
import com.mt.mtstar.domain.entity.GroupTaskLog;
import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.jms.TaskBean;
import com.mt.mtstar.domain.jms.TaskExecBean;
import com.mt.mtstar.domain.jms.TaskHeader;
import com.mt.mtstar.service.device.ScaleService;
import com.mt.mtstar.service.log.GroupTaskLogService;
import com.mt.mtstar.service.task.TaskExecService;
import com.mt.mtstar.service.task.TaskService;
import com.mt.mtstar.service.task.TaskTransmissionService;
import com.mt.mtstar.task.group.scaletrans.ScaleTransmissionSubTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Runs scheduled tasks off the caller's thread: one TaskExec per run, then one scale transmission
 * sub-task per transmission of the task, in order, retried while the sub-task's result allows.
 */
@Component("taskScheduler")
public class TaskScheduler {
	private static final Logger logger = LoggerFactory.getLogger(TaskScheduler.class);

	@Resource(name = "asyncExecutor")
	private TaskExecutor executor;
	/**
	 * getObject is called on every attempt in runWithRetries, so each attempt asks the factory for
	 * its own sub-task.
	 */
	@Resource
	private ObjectFactory<ScaleTransmissionSubTask> scaleTransmissionSubTaskFactory;
	@Resource
	private TaskService taskService;
	@Resource
	private TaskExecService taskExecService;
	@Resource
	private TaskTransmissionService taskTransmissionService;
	@Resource
	private GroupTaskLogService groupTaskLogService;
	@Resource
	private ScaleService scaleService;

	public void schedule(TaskHeader header) {
		TaskBean bean = header.getTaskBean();
		// run catches and logs its own exceptions, so errors are not returned to the caller of
		// schedule.
		executor.execute(() -> run(bean));
	}

	private void run(TaskBean bean) {
		try {
			Task task = taskService.find(bean.getTaskId());
			if (task == null) {
				logger.error("Task [" + bean.getTaskId() + "] not found.");
				return;
			}
			TaskExec exec = new TaskExec();
			exec.setTask(task);
			// The transmitters cancel a run once the task's mDatetime no longer equals this version.
			exec.setTaskVersion(task.getmDatetime());
			exec.setbDatetime(new Date());
			taskExecService.create(exec);

			// Anything other than ON, including null, becomes OFF.
			Short isScheduled = OnOffEnum.ON.value().equals(task.getIsScheduled()) ? OnOffEnum.ON.value() : OnOffEnum.OFF.value();
			TaskExecBean execBean = null;
			// The GroupTaskLog takes the run's id and start time. Only scheduled runs get it and a
			// non-null execBean.
			if (OnOffEnum.ON.value().equals(isScheduled)) {
				GroupTaskLog groupTaskLog = new GroupTaskLog();
				groupTaskLog.setId(exec.getId());
				groupTaskLog.setbDatetime(exec.getbDatetime());
				groupTaskLogService.create(groupTaskLog);
				execBean = new TaskExecBean();
				execBean.setTaskId(task.getId());
				execBean.setTaskExecId(exec.getId());
			}

			Integer result = TaskResultEnum.SUCCESSFUL.value();
			for (TaskTransmission trans : taskTransmissionService.listByTask(task.getId())) {
				// Each transmission gets a new context; runWithRetries adds retryCount to it
				// before every attempt.
				Map<String, Object> context = new HashMap<String, Object>();
				context.put("taskId", task.getId());
				context.put("taskExecId", exec.getId());
				context.put("importInfo", bean.getImportInfo());
				context.put("subTaskInfo", new SubTaskDto(trans.getId()));
				context.put("isScheduled", isScheduled);
				context.put("creator", task.getCreator());
				context.put("execBean", execBean);
				// A failed transmission does not stop the loop, so later transmissions still run.
				// With no transmissions the run stays SUCCESSFUL.
				if (!TaskResultEnum.SUCCESSFUL.value().equals(runWithRetries(context))) {
					result = TaskResultEnum.FAILED.value();
				}
			}
			exec.setResult(result);
			exec.seteDatetime(new Date());
			taskExecService.update(exec);
			logger.info("Task [" + task.getId() + "] run [" + exec.getId() + "] ended with result " + result + ".");
		} catch (Exception e) {
			logger.error("Exception while running task [" + bean.getTaskId() + "].", e);
		}
	}

	/**
	 * Runs one transmission, then re-runs it with retryCount + 1 while it failed and its retry
	 * count and duration limits (seconds) allow. When the retries end failed under the scale
	 * transmission strategy, the failed scales are disabled.
	 */
	@SuppressWarnings("unchecked")
	private Integer runWithRetries(Map<String, Object> context) throws InterruptedException {
		// The start time is taken once, so the duration limit covers every attempt and every wait.
		long start = System.currentTimeMillis();
		int retryCount = 0;
		SubTaskResultDto result;
		while (true) {
			context.put("retryCount", retryCount);
			result = scaleTransmissionSubTaskFactory.getObject().execute(context);
			// Retrying stops when the attempt did not fail, when no retry count limit is given, or
			// when retryCount has reached the limit. A limit of 2 allows at most three attempts,
			// with retryCount 0, 1 and 2.
			if (!TaskResultEnum.FAILED.value().equals(result.getResult()) || result.getRetryCountLimit() == null
					|| retryCount >= result.getRetryCountLimit()) {
				break;
			}
			// Interval and duration limit are in seconds. Example: interval 30, limit 60, each
			// attempt 5 s. After the first failure 5+30=35 ≤ 60, so it waits. After the second
			// failure 40+30=70 > 60, so it stops after two attempts.
			long interval = result.getRetryInterval() == null ? 0 : result.getRetryInterval() * 1000L;
			if (result.getRetryDurationLimit() != null
					&& System.currentTimeMillis() + interval - start > result.getRetryDurationLimit() * 1000L) {
				break;
			}
			Thread.sleep(interval);
			retryCount++;
		}
		// Only a final FAILED under the SCALE_TRANSMISSION strategy turns off transmission for the
		// scales listed under failedScaleIdList.
		if (TaskResultEnum.FAILED.value().equals(result.getResult())
				&& TaskTypeEnum.SCALE_TRANSMISSION.value().equals(result.getRetryStrategyKey())) {
			scaleService.updateTransmit((List<String>) result.getRetryThresholdStrategyParam().get("failedScaleIdList"), false);
		}
		return result.getResult();
	}
}
