/*
 * Runs one scale-transmission sub-task. It reads the transmission definition and its JSON content
 * list, picks the target scales, and for each content item sends, deletes or retrieves data
 * through a transmitter chosen by data type, then polls until the work finishes. execute drives
 * the content loop, processTransmission handles one content item from start to end, and
 * processTransmissionResult persists the logs and per-scale rows, merges the outcome into the
 * shared SubTaskResultDto and asks the content iterator for the next item. The fields creator,
 * isScaleData, exportPath and retrievedDeviceIds are set during execute and read by both helpers
 * in the same run. In file-transfer modes, scale files are staged under working-directory folders,
 * may be zipped to the content path, and are cleared at the end.
 */
package com.mt.mtstar.task.group.scaletrans;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.mt.mtstar.common.constant.GroupTaskLogSubTaskTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleSelectTypeEnum;
import com.mt.mtstar.common.constant.ScaleTransmitClassificationEnum;
import com.mt.mtstar.common.constant.SyncStatusEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TaskTypeEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.common.util.CheckUtils;
import com.mt.mtstar.common.util.FileUtils;
import com.mt.mtstar.common.util.ZipUtils;
import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.ImportInfoDto;
import com.mt.mtstar.domain.business.SubTaskDto;
import com.mt.mtstar.domain.business.SubTaskResultDto;
import com.mt.mtstar.domain.business.SystemConfigSettings;
import com.mt.mtstar.domain.entity.GroupTaskLog;
import com.mt.mtstar.domain.entity.GroupTaskLogDetail;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.entity.TransExec;
import com.mt.mtstar.domain.entity.TransExecScale;
import com.mt.mtstar.domain.entity.User;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.domain.jms.TaskExecBean;
import com.mt.mtstar.domain.jms.TransScaleStatusBean;
import com.mt.mtstar.domain.jms.TransStatusBean;
import com.mt.mtstar.service.auth.UserService;
import com.mt.mtstar.service.device.ScaleService;
import com.mt.mtstar.service.log.GroupTaskLogDetailService;
import com.mt.mtstar.service.task.TaskExecService;
import com.mt.mtstar.service.task.TaskTransLogDetailService;
import com.mt.mtstar.service.task.TaskTransLogService;
import com.mt.mtstar.service.task.TaskTransmissionService;
import com.mt.mtstar.service.task.TransExecScaleService;
import com.mt.mtstar.service.task.TransExecService;
import com.mt.mtstar.task.group.SubTask;
import com.mt.mtstar.task.group.scaletrans.bean.PollerParam;
import com.mt.mtstar.task.group.scaletrans.bean.PollerResult;
import com.mt.mtstar.task.group.scaletrans.bean.RetrieveParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmissionParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmissionResult;
import com.mt.mtstar.task.group.scaletrans.bean.TransmissionResultProcessParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterResult;
import com.mt.mtstar.task.group.scaletrans.poller.Poller;
import com.mt.mtstar.task.group.scaletrans.transmitter.Transmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ScaleTransmissionSubTask implements SubTask {

	private static final Logger logger = LoggerFactory.getLogger(ScaleTransmissionSubTask.class);
	/**
	 * Together with the interval below, this allows up to 18000 × 1500 ms = 27,000,000 ms (7.5
	 * hours) of sleeping per content item, plus the time spent in each poller query.
	 */
	private static final int RESULT_POLLING_MAX_COUNT = 18000;
	private static final int RESULT_POLLING_INTERVAL = 1500;
	private String exportPath = "";
	/**
	 * Device ids whose returned files were copied locally, in order of first arrival and without
	 * duplicates. The first entry selects the directory that is zipped at the end of a RetrivevAll
	 * run.
	 */
	private List<String> retrievedDeviceIds = new ArrayList<String>();
	public static final String XML_DIR_PATH = System.getProperty("user.dir") + File.separator + "xmldump"
			+ File.separator;
	/**
	 * Staging folder for retrieved files, laid out as <deviceId>/<dataType>.xml; it is deleted
	 * along with the send and fileDic folders when a run ends in a file mode.
	 */
	private static final String XML_TEMP_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile"
			+ File.separator + "retrieve" + File.separator;
	/**
	 * Staging folder that SendAll fills by unzipping the content package; RetrieveDiffScale also
	 * writes retrieved files here instead of into the retrieve folder.
	 */
	private static final String XML_TEMP_SEND_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile"
			+ File.separator + "send" + File.separator;
	/**
	 * Source of the converted DEVICE_CONFIG and ACCESS_RIGHTS files, read from
	 * <deviceId>/<dataType>.xml when copying retrieved results.
	 */
	private static final String XML_TEMP_DIC_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile"
			+ File.separator + "fileDic" + File.separator;
	@Resource
	private Map<String, Transmitter> transmitterMap;
	@Resource
	private Poller poller;
	@Resource
	private TaskTransmissionService taskTransmissionService;
	@Resource
	private TransExecService transExecService;
	@Resource
	private TaskExecService taskExecService;
	@Resource
	private TransExecScaleService transExecScaleService;
	@Resource
	private TaskTransLogService taskTransLogService;
	@Resource
	private TaskTransLogDetailService taskTransLogDetailService;
	@Resource
	private GroupTaskLogDetailService groupTaskLogDetailService;
	@Resource
	private ScaleService scaleService;
	@Resource
	private JmsSender jmsSender;
	@Resource
	private PskKeyNameRetriever pskKeyNameRetriever;

	@Resource
	private UserService userService;
	/**
	 * Set from the context on every execute call; processTransmission reads it to build the
	 * operator name for scheduled runs.
	 */
	private String creator;
	/**
	 * Transfer mode taken from the transmission; it decides send versus sendAll, whether files are
	 * copied after polling, zipping and cleanup, and it is passed to the content iterator.
	 */
	private int isScaleData = TransferTypeEnum.Default.value();

	@Override
	public SubTaskResultDto execute(Map<String, Object> context) {
		// The context must hold these keys; retryCount is unboxed below, so a missing value throws
		// before the try block is reached.
		String taskId = (String) context.get("taskId");
		String taskExecId = (String) context.get("taskExecId");
		@SuppressWarnings("unchecked")
		Map<String, ImportInfoDto> importInfoMap = (Map<String, ImportInfoDto>) context
				.get("importInfo");
		SubTaskDto subTask = (SubTaskDto) context.get("subTaskInfo");
		Integer retryCount = (Integer) context.get("retryCount");
		Short isScheduled = (Short) context.get("isScheduled");
		creator = (String) context.get("creator");
		// 初始化retrievedDeviceIds
		retrievedDeviceIds.clear();
		TaskExecBean taskExecBean = null;
		// Only scheduled runs carry an execBean. A null bean makes the helpers publish
		// per-transmission status through JMS instead of task-exec progress.
		if (OnOffEnum.ON.value().equals(isScheduled)) {
			// For scheduled execution.
			taskExecBean = (TaskExecBean) context.get("execBean");
		}

		boolean isRetry = retryCount.intValue() > 0;
		SubTaskResultDto result = new SubTaskResultDto();
		TransmissionParam transParam = new TransmissionParam();
		transParam.setRetryCount(retryCount);
		transParam.setTaskExecBean(taskExecBean);
		transParam.setImportInfoMap(importInfoMap);
		transParam.setResult(result);

		try {
			TaskTransmission trans = taskTransmissionService.find(subTask.getId());	
			
			// A null mode falls back to Default; otherwise the stored mode is used as is.
			if (trans.getIsScaleData() != null) {
				isScaleData = trans.getIsScaleData();
			}
			if (trans.getIsScaleData() == null) {
				isScaleData = TransferTypeEnum.Default.value();
			}
			
			// 对文件夹进行预处理
			if (TransferTypeEnum.SendAll.value().equals(isScaleData)) {
				String path = trans.getContentData();
				File packetFile = new File(path);
				ZipUtils.unzip(packetFile, XML_TEMP_SEND_PATH);
			}

			if (taskExecBean != null) {
				taskExecBean.setTransType(trans.getTransType());
			}
			transParam.setTrans(trans);
			// 设置重试参数
			if (OnOffEnum.ON.value().equals(trans.getCanRetry())) {
				Integer retryInterval = trans.getRetryInterval();
				Integer retryCountLimit = trans.getRetryCountLimit();
				Integer retryDurationLimit = trans.getRetryDurationLimit();
				if (retryInterval == null || retryCountLimit == null || retryDurationLimit == null) {
					logger.warn(
							"Interval or count limit or duration limit should not be null if transmission can be retried.");
				}
				result.setRetryCountLimit(retryCountLimit);
				result.setRetryDurationLimit(retryDurationLimit);
				result.setRetryInterval(retryInterval);
				if (OnOffEnum.ON.value().equals(trans.getIsDisableFailed())) {
					result.setRetryStrategyKey(TaskTypeEnum.SCALE_TRANSMISSION.value());
				}
			}

			// Case-insensitive matching and ignoring unknown fields let content JSON with
			// different property casing or extra fields still deserialize.
			ObjectMapper jsonMapper = new ObjectMapper();
			jsonMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
			jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// 把数据传输值对象转换为对象
			TypeFactory typeFactory = jsonMapper.getTypeFactory();
			List<ContentInfoDto> contentList = jsonMapper.readValue(trans.getContentInfo(),
					typeFactory.constructCollectionType(ArrayList.class, ContentInfoDto.class));

			// The same list object is shared by the result's retry threshold parameters and
			// transParam, so ids added during processTransmission show up in the result without
			// being copied.
			List<String> failedScaleIdList = new ArrayList<String>();
			result.getRetryThresholdStrategyParam().put("failedScaleIdList", failedScaleIdList);
			transParam.setFailedScaleIdList(failedScaleIdList);
			List<ContentInfoDto> retryContentList = new ArrayList<ContentInfoDto>();
			transParam.setRetryContentList(retryContentList);
			ContentIterator iterator = null;

			// A retry reuses the stored TransExec and its recorded failures. A first run deletes
			// any earlier TransExec for this task, exec and transmission and creates a new one.
			if (isRetry) {
				TransExec transExec = transExecService.find(taskId, taskExecId, trans.getId());
				transParam.setTransExec(transExec);
				List<ContentInfoDto> failedContentList = new ArrayList<ContentInfoDto>();
				String failedContentInfo = transExec.getRetryContentInfo();
				if (!StringUtils.isEmpty(failedContentInfo)) {
					failedContentList = jsonMapper.readValue(failedContentInfo,
							typeFactory.constructCollectionType(ArrayList.class, ContentInfoDto.class));
				}
				iterator = new RetryContentIterator(contentList, failedContentList);
				ContentInfoDto currentContent = iterator.first();
				// If there is no first content, the sub-task fails right away without any log or
				// TransExec update.
				if (currentContent == null) {
					logger.error("Unable to find the 1st content info.");
					result.setResult(TaskResultEnum.FAILED.value());
					result.setResultDetail(TaskResultDetailEnum.UNKNOWN_ERROR_TYPE.value());
					return result;
				}
				transParam.setIterator(iterator);
				List<Scale> targetScaleList = new ArrayList<Scale>();
				while (currentContent != null) {
					transParam.setCurrentContent(currentContent);

					// For each content, the enabled scales recorded as failed for this TransExec
					// and content index are added to the scales that succeeded on the previous
					// content, so both groups are targeted.
					ScaleFilter sFilter = ScaleFilter.buildEnabledFromDefaultFolder();
					sFilter.setFailedTransExecId(transExec.getId());
					sFilter.setContentIndex(currentContent.getIndex());
					List<Scale> scaleList = scaleService.list(sFilter, null);
					targetScaleList.addAll(scaleList);
					transParam.setTargetScaleList(targetScaleList);

					TransmissionResult transResult = processTransmission(transParam);

					currentContent = transResult.getNextContent();
					targetScaleList = transResult.getSuccessfulScaleList();
				}
			} else {

				// Removes the rows of an earlier first run so that the new TransExec created below
				// is the only one for this task, exec and transmission.
				transExecService.delete(taskId, taskExecId, trans.getId());

				TransExec transExec = new TransExec();
				transExec.setTaskTransmission(trans);
				Task t = new Task();
				t.setId(taskId);
				transExec.setTask(t);
				TaskExec taskExec = taskExecService.find(taskExecId);
				transExec.setTaskExec(taskExec);
				transExec.setStoreNo("");
				transExecService.create(transExec);
				transParam.setTransExec(transExec);

				iterator = new NormalContentIterator(contentList);
				ContentInfoDto currentContent = iterator.first();
				if (currentContent == null) {
					logger.error("Unable to find the 1st content info.");
					result.setResult(TaskResultEnum.FAILED.value());
					result.setResultDetail(TaskResultDetailEnum.UNKNOWN_ERROR_TYPE.value());
					return result;
				}

				transParam.setIterator(iterator);

				String[] deptIdArray = null;
				// The department scope applies only when a scope type is set and the scope string
				// is non-empty; a value like "3,7" becomes ["3","7"].
				if (trans.getTransScopeType() != null && !StringUtils.isEmpty(trans.getTransScope())) {
					deptIdArray = StringUtils.commaDelimitedListToStringArray(trans.getTransScope());
				}
				ScaleFilter sFilter = ScaleFilter.buildEnabledFromDefaultFolder();
				// By-id selection ignores the department and store scopes. An empty scales string
				// adds no id restriction, so every enabled scale in the default folder matches.
				if (ScaleSelectTypeEnum.BY_ID.value().equals(trans.getScaleSelectType())) {
					if (!StringUtils.isEmpty(trans.getScales())) {
						String[] idArray = StringUtils.commaDelimitedListToStringArray(trans.getScales());
						sFilter.addWithin("id", idArray);
					}
				} else {
					if (deptIdArray != null && deptIdArray.length > 0) {
						sFilter.addWithin("depts.id", deptIdArray);
					}
					// The store restriction applies only in multi-store configurations, and only
					// when the task lists stores.
					if (!SystemConfigSettings.getInstance().isSingleStore()) {
						String stores = trans.getTask().getStores();
						if (!StringUtils.isEmpty(stores)) {
							String[] storeNoArray = StringUtils.commaDelimitedListToStringArray(stores);
							sFilter.addWithin("storeNo", storeNoArray);
						}
					}
				}
				String transClassification = SystemConfigSettings.getInstance().getScaleTransClassification();
				boolean isByGroup = ScaleTransmitClassificationEnum.CLASSIFY_IN_GROUP.value()
						.equals(transClassification);
				List<Scale> targetScaleList = scaleService.list(sFilter, null);
				// In by-department mode, a scale is kept if it has PLU groups (group
				// classification) or departments (otherwise); scales with neither are dropped
				// before the first content.
				if (OnOffEnum.ON.value().equals(trans.getIsByDept())) {
					List<Scale> deptScaleList = new ArrayList<Scale>();
					if (isByGroup) {
						for (Scale scale : targetScaleList) {
							if (!scale.getPluGroups().isEmpty()) {
								deptScaleList.add(scale);
							}
						}
					} else {
						for (Scale scale : targetScaleList) {
							if (!scale.getDepts().isEmpty()) {
								deptScaleList.add(scale);
							}
						}
					}
					targetScaleList = deptScaleList;
				}
				while (currentContent != null) {
					transParam.setCurrentContent(currentContent);
					transParam.setTargetScaleList(targetScaleList);

					TransmissionResult transResult = processTransmission(transParam);

					currentContent = transResult.getNextContent();
					if (TransferTypeEnum.Default.value().equals(isScaleData)) {
						//非文件拷贝模式下只对上一内容成功的秤继续传输；文件拷贝模式下目标秤保持不变
						targetScaleList = transResult.getSuccessfulScaleList();
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception while executing scale transmission sub-task", e);
			result.setResult(TaskResultEnum.FAILED.value());
			result.setResultDetail(TaskResultDetailEnum.UNKNOWN_ERROR_TYPE.value());
			if (result.getRetryCountLimit() != null) {
				logger.warn("Retry has been cancelled due to a fatal error.");
			}
			// If fatal error occurs, we will cancel retry.
			result.setRetryCountLimit(null);
			result.setRetryDurationLimit(null);
			result.setRetryInterval(null);
		}

		return result;
	}

	/**
	 * 秤文件传输处理
	 * 
	 * @param transParam 秤文件传输参数
	 * @return 秤文件传输结果
	 */
	private TransmissionResult processTransmission(TransmissionParam transParam) {

		TransmissionResult transResult = new TransmissionResult();

		// Saved in a field because processTransmissionResult uses it as the zip destination after
		// the last content of a RetrivevAll run.
		exportPath = transParam.getTrans().getContentData();
		TaskTransmission trans = transParam.getTrans();
		TransExec transExec = transParam.getTransExec();
		ContentInfoDto currentContent = transParam.getCurrentContent();
		List<Scale> targetScaleList = transParam.getTargetScaleList();
		TaskExecBean taskExecBean = transParam.getTaskExecBean();
		// Lets scheduled progress messages show which data type is being processed.
		if (taskExecBean != null) {
			taskExecBean.setSubTaskDetail(currentContent.getDataType());
		}

		// The log is only built in memory here; processTransmissionResult persists it. The
		// transmitter and poller receive the same object and set its result and end time.
		TaskTransLog log = new TaskTransLog();
		log.setTask(trans.getTask());
		log.setTaskExec(transExec.getTaskExec());
		log.setTransExec(transExec);
		log.setContentType(currentContent.getDataType());
		log.setTransType(trans.getTransType());
		log.setIsByDept(trans.getIsByDept());
		log.setIsByCategory(trans.getIsByCategory());
		log.setIsClear(trans.getIsClear());
		log.setRetryCount(transParam.getRetryCount());
		log.setDataCount(0);
		log.setScaleCount(targetScaleList.size());
		log.setbDatetime(new Date());
		log.setSyncStatus(OnOffEnum.OFF.value());
		if (taskExecBean != null) {
			// A scheduled operator reads "Scheduled(login)" for the creator passed in the context.
			// A manual run uses the task creator's login name. Both use the raw creator value when
			// no user is found.
			if (!StringUtils.isEmpty(creator)) {
				// 这里不取Task中的creator而取自定义任务中的creator
				User user = userService.find(creator);
				String creatorName = user != null ? user.getLoginName() : creator;
				log.setOperator("Scheduled(" + creatorName + ")");
			} else {
				log.setOperator("Scheduled");
			}
		} else {
			String creatorName = trans.getTask().getCreator();
			User user = userService.find(creatorName);
			if (user != null) {
				creatorName = user.getLoginName();
			}
			log.setOperator(creatorName);
		}
		log.setFolderNo(CheckUtils.checkInteger(currentContent.getFolderNo()));

		// If result is non-null, the current transmission has been terminated for a
		// fatal error.
		// If result is null, we should check if transmission failure count reaches some
		// allowed threshold.
		TransmissionResultProcessParam resultProcessParam = new TransmissionResultProcessParam();
		resultProcessParam.setCurrentContent(currentContent);
		resultProcessParam.setIterator(transParam.getIterator());
		resultProcessParam.setLog(log);
		resultProcessParam.setResult(transParam.getResult());
		resultProcessParam.setRetryContentList(transParam.getRetryContentList());
		resultProcessParam.setTaskExecBean(taskExecBean);

		// A TreeSet sorts and de-duplicates store numbers; for scales in stores "002", "001",
		// "002" the log records "001,002".
		TreeSet<String> storeSet = new TreeSet<String>();
		for (Scale scale : targetScaleList) {
			TaskTransLogDetail logDetail = new TaskTransLogDetail();
			logDetail.setTaskTransLog(log);
			logDetail.setScale(scale);
			logDetail.setStoreNo(scale.getStoreNo());
			logDetail.setScaleNo(scale.getScaleNo());
			logDetail.setScaleIp(scale.getScaleIp());
			logDetail.setScalePort(scale.getScalePort());
			logDetail.setScaleType(scale.getScaleType());
			logDetail.setPskKeyboardType(scale.getSubType());
			logDetail.setWanCustomerNo(scale.getWanCustomerNo());
			logDetail.setConnType(scale.getConnType());
			logDetail.setSyncStatus(SyncStatusEnum.UNSYNCHRONIZED.value().shortValue());
			// Details are keyed by scale id, so a scale that appears twice in the target list gets
			// a single detail, the last one built.
			resultProcessParam.getLogDetailMap().put(scale.getId(), logDetail);
			storeSet.add(scale.getStoreNo());
		}
		if (!storeSet.isEmpty()) {
			log.setStores(StringUtils.collectionToCommaDelimitedString(storeSet));
		} else {
			log.setStores("");
		}

		try {
			// With no targets, the content counts as SUCCESSFUL with NO_SCALE and neither the
			// transmitter nor the poller is called. The short pause separates the end timestamp
			// from the start timestamp.
			if (targetScaleList.isEmpty()) {
				// No target scale.
				Thread.sleep(1);
				log.seteDatetime(new Date());
				log.setResult(TaskResultEnum.SUCCESSFUL.value());
				log.setResultDetail(TaskResultDetailEnum.NO_SCALE.value());
				resultProcessParam.setEmptyTargetScales(true);
				ContentInfoDto next = processTransmissionResult(resultProcessParam, 0);
				transResult.setNextContent(next);
				return transResult;
			}

			// Manual runs first publish every scale with the data-preparation status text;
			// scheduled runs reset progress to 0.
			if (taskExecBean == null) {
				TransStatusBean transStatusBean = new TransStatusBean(log,
						resultProcessParam.getLogDetailMap().values());
				for (TransScaleStatusBean transScaleStatusBean : transStatusBean.getScales().values()) {
					transScaleStatusBean.setResultText("ui_enum_task_result_data_prepare");
				}
				jmsSender.sendTransmissionUpdated(transStatusBean);
			} else {
				taskExecBean.setProgress(0);
				jmsSender.sendTaskExecUpdated(taskExecBean);
			}

			Transmitter transmitter = transmitterMap.get(currentContent.getDataType());
			TransmitterParam tp = new TransmitterParam();
			tp.setCurrentContent(currentContent);
			tp.setImportInfoMap(transParam.getImportInfoMap());
			tp.setLog(log);
			tp.setLogDetailMap(resultProcessParam.getLogDetailMap());
			tp.setTargetScaleList(targetScaleList);
			tp.setTrans(trans);
			// 是否从秤取数据文件
			tp.setIsScaleData(isScaleData);
			TransmitterResult tr = null;
			Integer transType = trans.getTransType();
			// A send first calls preSend with the targets. The two "all" modes use sendAll, and
			// every other mode uses send.
			if (transType.equals(TransTypeEnum.SEND.value())) {
				transmitter.preSend(targetScaleList);
				if (TransferTypeEnum.SendAll.value().equals(isScaleData)
						|| TransferTypeEnum.SendAllDiffScale.value().equals(isScaleData)) {
					tr = transmitter.sendAll(tp);
				} else {
					tr = transmitter.send(tp);
				}
			} else if (transType.equals(TransTypeEnum.DELETE.value())) {
				tr = transmitter.delete(tp);
			} else if (transType.equals(TransTypeEnum.RETRIEVE.value())) {
				tp.setIsScaleData(isScaleData);
				tr = transmitter.retrieve(tp);
			}

			if (taskExecBean == null) {
				TransStatusBean transStatusBean = new TransStatusBean(log,
						resultProcessParam.getLogDetailMap().values());
				jmsSender.sendTransmissionUpdated(transStatusBean);
			}
			// The transmitter's successful scales start the result list, and its failures go into
			// the run-wide failed list.
			transResult.setSuccessfulScaleList(tr.getSuccessfulScaleList());
			transParam.getFailedScaleIdList().addAll(tr.getFailedScaleIdList());

			// A result already set by the transmitter ends the content here, so polling and file
			// copying are skipped.
			if (log.getResult() != null) {
				// Any fatal error?
				ContentInfoDto next = processTransmissionResult(resultProcessParam, 0);
				transResult.setNextContent(next);
				return transResult;
			}

			if (taskExecBean == null) {
				jmsSender.sendTransmissionUpdated(
						new TransStatusBean(log, resultProcessParam.getLogDetailMap().values()));
			} else {
				taskExecBean.setProgress(0);
				jmsSender.sendTaskExecUpdated(taskExecBean);
			}

			// 真实数据文件位置
			Map<String, String> dic = new HashMap<String, String>();
			PollerParam pp = new PollerParam();
			pp.setLog(log);
			pp.setLogDetailMap(resultProcessParam.getLogDetailMap());
			// 文件指针
			pp.setDataFilePath(dic);
			// 包含文件操作
			pp.setIsScaleData(isScaleData);
			if (TransTypeEnum.RETRIEVE.value().equals(transType)) {
				// 提取操作
				RetrieveParam retrieveParam = new RetrieveParam();
				retrieveParam.setCurrentContent(currentContent);
				retrieveParam.setIsClear(trans.getIsClear());
				pp.setRetrieveParam(retrieveParam);
			}
			PollerResult pr = null;
			// Polls at least once, so pr is non-null afterwards. The loop stops when the shared
			// log gets a result; otherwise it sleeps between queries and publishes only when the
			// poller reports a change in progress.
			for (int count = 1; count <= RESULT_POLLING_MAX_COUNT; count++) {
				pr = poller.query(pp);
				if (log.getResult() != null) {
					break;
				}
				if (pp.isProgressChanged()) {
					if (taskExecBean == null) {
						jmsSender.sendTransmissionUpdated(
								new TransStatusBean(log, resultProcessParam.getLogDetailMap().values()));
					} else {
						taskExecBean.setProgress(pp.getProgress());
						jmsSender.sendTaskExecUpdated(taskExecBean);
					}
				}
				Thread.sleep(RESULT_POLLING_INTERVAL);
			}
			// 完成拷贝文件操作
			if (isScaleData != TransferTypeEnum.Default.value()) {
				// 获取秤返回的文件位置
				Map<String, String> dataFilePathMap = pp.getDataFilePath();
				if (dataFilePathMap.size() > 0) {
					for (Map.Entry<String, String> entry : dataFilePathMap.entrySet()) {
						String deviceId = entry.getKey();
						String filePath = entry.getValue();
						File tempFile = new File(filePath);
						if (!tempFile.exists()) {
							logger.warn("Retrieved result file not found.");
						} else {
							String exportFileTempPath = "";
							// Example: device "12" retrieving PLU writes <retrieve>/12/PLU.xml, or
							// <send>/12/PLU.xml in RetrieveDiffScale mode.
							if (isScaleData == TransferTypeEnum.RetrieveDiffScale.value()) {
								exportFileTempPath = XML_TEMP_SEND_PATH + File.separator + deviceId + File.separator
										+ currentContent.getDataType() + ".xml";
							} else {
								exportFileTempPath = XML_TEMP_PATH + File.separator + deviceId + File.separator
										+ currentContent.getDataType() + ".xml";
							}
							File localFile = new File(exportFileTempPath);
							File tempFileOut = FileUtils.createFile(localFile);
							// DEVICE_CONFIG 需要转换配置文件
							if ("DEVICE_CONFIG".equals(currentContent.getDataType())
									|| "ACCESS_RIGHTS".equals(currentContent.getDataType())) {
								String configPathTemp = XML_TEMP_DIC_PATH + deviceId + File.separator
										+ currentContent.getDataType() + ".xml";
								File configFile = new File(configPathTemp);
								if (configFile.exists()) {
									org.apache.commons.io.FileUtils.copyFile(configFile, tempFileOut);
								}
							}
							// 其他类型直接拷贝取回的文件
							else {
								org.apache.commons.io.FileUtils.copyFile(tempFile, tempFileOut);
							}
							// For FILE content, the returned path is split on backslashes and its
							// last segment replaced with the device id, so "C:\tmp\a.xml" for
							// device "7" names the folder C:\tmp\7, which is copied into the
							// device's staging folder.
							if ("FILE".equals(currentContent.getDataType())) {
								String imageFilePath = entry.getValue();
								String[] strs = imageFilePath.split("\\\\");
								String finalPath = "";
								int len = strs.length;
								for (int i = 0; i < len - 1; i++) {
									if (i > 0) {
										finalPath += File.separator;
									}
									finalPath += strs[i];
								}
								finalPath += File.separator;
								finalPath = finalPath + deviceId;
								File localImageFile = new File(finalPath);
								String deviceTempPath = "";
								if (isScaleData == TransferTypeEnum.RetrieveDiffScale.value()) {
									deviceTempPath = XML_TEMP_SEND_PATH + File.separator + deviceId;
								} else {
									deviceTempPath = XML_TEMP_PATH + File.separator + deviceId;
								}
								File deviceTempDir = new File(deviceTempPath);
								FileUtils.copy(localImageFile, deviceTempDir, true);
							}
						}
						// Each device is recorded once, even if it returns files for several
						// contents.
						if (!retrievedDeviceIds.contains(deviceId)) {
							retrievedDeviceIds.add(deviceId);
						}
					}
				}
			}

			transResult.getSuccessfulScaleList().addAll(pr.getSuccessfulScaleList());
			// If polling ran out without a result, the scales the poller reports as failed are
			// marked POLLING_TIMEOUT_ERROR.
			if (log.getResult() == null) {
				TransResultHandler.fail(log, resultProcessParam.getLogDetailMap(), pr.getFailedScaleIdList(),
						TaskResultDetailEnum.POLLING_TIMEOUT_ERROR.value());
			}
			transParam.getFailedScaleIdList().addAll(pr.getFailedScaleIdList());

			// postSend receives both the scales the transmitter reported as successful and those
			// the poller reported.
			if (transType.equals(TransTypeEnum.SEND.value())) {
				transmitter.postSend(transResult.getSuccessfulScaleList());
			}

			ContentInfoDto next = processTransmissionResult(resultProcessParam, pp.getProgress());
			transResult.setNextContent(next);
			return transResult;
		} catch (Exception e) {
			logger.error("Exception while processing one of the transmissions.", e);
			// Marks failures using the run-wide failed list, which can include scales from earlier
			// contents, then still persists the log and moves to the next content.
			TransResultHandler.fail(log, resultProcessParam.getLogDetailMap(), transParam.getFailedScaleIdList(),
					TaskResultDetailEnum.UNKNOWN_ERROR_TYPE.value());
			ContentInfoDto next = processTransmissionResult(resultProcessParam, 0);
			transResult.setNextContent(next);
			return transResult;
		}
	}

	/**
	 * Persists the content's log, details and per-scale exec rows, publishes status, merges the
	 * outcome into the sub-task result and returns the iterator's next content. After the last
	 * content it also stores retry info and finishes the file modes.
	 */
	private ContentInfoDto processTransmissionResult(TransmissionResultProcessParam param, int progress) {
		ContentInfoDto currentContent = param.getCurrentContent();
		List<ContentInfoDto> retryContentList = param.getRetryContentList();
		SubTaskResultDto result = param.getResult();
		TaskExecBean taskExecBean = param.getTaskExecBean();

		TaskTransLog log = param.getLog();
		// Elapsed time is in milliseconds: a start at 1000 and an end at 3500 give 2500. The end
		// time must already be set, or this line throws.
		log.setElapsed((int) (log.geteDatetime().getTime() - log.getbDatetime().getTime()));
		taskTransLogService.create(log);

		TransExec transExec = log.getTransExec();
		int successScaleCount = 0;
		List<TransExecScale> transExecScaleList = new ArrayList<TransExecScale>();
		if (!param.getLogDetailMap().isEmpty()) {
			for (TaskTransLogDetail logDetail : param.getLogDetailMap().values()) {
				TransExecScale execScale = new TransExecScale();
				execScale.setScale(logDetail.getScale());
				execScale.setTransExec(transExec);
				execScale.setContentIndex(currentContent.getIndex());
				execScale.setTotalCount(logDetail.getTotalCount());
				execScale.setOkCount(logDetail.getOkCount());
				execScale.setNgCount(logDetail.getNgCount());
				execScale.setbDatetime(logDetail.getbDatetime());
				execScale.seteDatetime(logDetail.geteDatetime());
				execScale.setResult(logDetail.getResult());
				execScale.setResultDetail(logDetail.getResultDetail());
				transExecScaleList.add(execScale);
				if (TaskResultEnum.SUCCESSFUL.value().equals(logDetail.getResult())) {
					successScaleCount++;
				}
			}
			taskTransLogDetailService.create(param.getLogDetailMap().values());
		}
		// Scheduled tasks get two group log entries, a start entry and an end entry with scale
		// counts.
		if (OnOffEnum.ON.value().equals(log.getTask().getIsScheduled())) {
			log.setTaskTransLogDetails(new HashSet<TaskTransLogDetail>(param.getLogDetailMap().values()));
			groupTaskLogDetailService.create(createGroupTaskLogDetail(true, log, 0, 0));
			// Failures are counted as details minus successes; 5 scales with 3 SUCCESSFUL give
			// "Success:3, Failed:2".
			groupTaskLogDetailService.create(createGroupTaskLogDetail(false, log, successScaleCount,
					transExecScaleList.size() - successScaleCount));
		}

		// Only the first content of a first run inserts exec-scale rows; later contents and
		// retries update them by content, scale and exec.
		if (log.getRetryCount() == 0 && currentContent.getIndex() == 0) {
			transExecScaleService.create(transExecScaleList);
		} else {
			transExecScaleService.updateByContentScaleAndExec(transExecScaleList);
		}

		TransStatusBean resultBeanBackup = new TransStatusBean();
		boolean isStop = false;

		if (taskExecBean == null) {
			TransStatusBean resultBean = new TransStatusBean(log, param.getLogDetailMap().values());
			resultBeanBackup = resultBean;
			// While the PSK key-name retriever is waiting for this log id, the bean is handed to
			// it instead of being sent.
			if (pskKeyNameRetriever.isWaitingForPlus(log.getId())) {
				pskKeyNameRetriever.setTransStatusBean(resultBean);
			} else {
				jmsSender.sendTransmissionUpdated(resultBean);
			}
		} else {
			taskExecBean.setProgress(progress);
			jmsSender.sendTaskExecUpdated(taskExecBean);
		}

		// Once FAILED, the result stays FAILED. For the content results success, failure, success,
		// the result ends FAILED with the failed content's detail.
		if (TaskResultEnum.SUCCESSFUL.value().equals(log.getResult())) {
			if (!TaskResultEnum.FAILED.value().equals(result.getResult())) {
				result.setResult(TaskResultEnum.SUCCESSFUL.value());
				result.setResultDetail(log.getResultDetail());
			}
		} else {
			retryContentList.add(currentContent);
			result.setResult(TaskResultEnum.FAILED.value());
			result.setResultDetail(log.getResultDetail());
		}

		// The iterator picks the next content from the log result, whether the targets were empty,
		// and the transfer mode; null means this was the last content.
		ContentInfoDto nextContent = param.getIterator().next(log.getResult(), param.isEmptyTargetScales(), isScaleData);
		if (nextContent == null) {
			// Failed contents are saved as JSON for the next retry; a run with no failures clears
			// any earlier retry info.
			if (!retryContentList.isEmpty()) {
				ObjectMapper jsonMapper = new ObjectMapper();
				try {
					transExec.setRetryContentInfo(jsonMapper.writeValueAsString(retryContentList));
				} catch (Exception e) {
					logger.error("Exception writing json.", e);
				}
			} else {
				transExec.setRetryContentInfo(null);
			}
			transExecService.update(transExec);

			// For manual runs this is the last status bean; for scheduled runs it is the empty
			// bean created above. It is re-sent with the content type text.
			resultBeanBackup.setContentTypeText(currentContent.getDataType());
			jmsSender.sendTransmissionUpdated(resultBeanBackup);
			if (resultBeanBackup.getResultDetail() != null
					&& resultBeanBackup.getResultDetail() == TaskResultDetailEnum.MIDDLEWARE_CANCELED.value()) {
				isStop = true;
			}
			// 此处为压缩操作
			if (TransferTypeEnum.RetrivevAll.value().equals(isScaleData) && retrievedDeviceIds.size() > 0) {
				File packet = new File(exportPath);
				String devicePath = XML_TEMP_PATH + retrievedDeviceIds.get(0);
				File source = new File(devicePath);
				try {
					if (isStop == false) {
						ZipUtils.zip(source, packet);
					}
				} catch (IOException e) {
					logger.error("packet error");
					result.setResult(TaskResultEnum.FAILED.value());
					result.setResultDetail(TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
				}
				// 压缩完成后清空缓存文件
				File fileDicDir = new File(XML_TEMP_DIC_PATH);
				File retrieveDir = new File(XML_TEMP_PATH);
				File sendDir = new File(XML_TEMP_SEND_PATH);
				FileUtils.deleteAllFiles(fileDicDir);
				FileUtils.deleteAllFiles(retrieveDir);
				FileUtils.deleteAllFiles(sendDir);
			}
			// 同步差异文件后清楚缓存
			if (TransferTypeEnum.SendAllDiffScale.value().equals(isScaleData)
					|| TransferTypeEnum.SendAll.value().equals(isScaleData)) {
				File fileDicDir = new File(XML_TEMP_DIC_PATH);
				File retrieveDir = new File(XML_TEMP_PATH);
				File sendDir = new File(XML_TEMP_SEND_PATH);
				FileUtils.deleteAllFiles(fileDicDir);
				FileUtils.deleteAllFiles(retrieveDir);
				FileUtils.deleteAllFiles(sendDir);
			}
		}

		return nextContent;
	}

	/**
	 * Builds one group task log entry, either the start entry or the end entry, under the group
	 * task log whose id is the task exec id. The subtask type comes from the transfer type, and
	 * clearing sends are typed separately.
	 */
	private GroupTaskLogDetail createGroupTaskLogDetail(boolean isStart, TaskTransLog log, int successScaleCount,
			int failScaleCount) {
		GroupTaskLogDetail groupTaskLogDetail = new GroupTaskLogDetail();
		GroupTaskLog groupTaskLog = new GroupTaskLog();
		groupTaskLog.setId(log.getTaskExec().getId());
		groupTaskLogDetail.setGroupTaskLog(groupTaskLog);
		groupTaskLogDetail.setIsOpLog(OnOffEnum.OFF.value());

		if (TransTypeEnum.SEND.value().equals(log.getTransType())) {
			if (OnOffEnum.ON.value().equals(log.getIsClear())) {
				groupTaskLogDetail.setSubtaskType(GroupTaskLogSubTaskTypeEnum.CLEAR_SEND_SCALE.value());
			} else {
				groupTaskLogDetail.setSubtaskType(GroupTaskLogSubTaskTypeEnum.SEND_SCALE.value());
			}
		} else if (TransTypeEnum.RETRIEVE.value().equals(log.getTransType())) {
			groupTaskLogDetail.setSubtaskType(GroupTaskLogSubTaskTypeEnum.RETRIEVE_SCALE.value());
		} else {
			groupTaskLogDetail.setSubtaskType(GroupTaskLogSubTaskTypeEnum.DELETE_SCALE.value());
		}

		groupTaskLogDetail.setContentType(log.getContentType());
		// The start entry carries only the start time; the end entry links the transmission log
		// and copies its end time, result and detail.
		if (isStart) {
			groupTaskLogDetail.setLogDatetime(log.getbDatetime());
			groupTaskLogDetail.setIsSubtaskStart(OnOffEnum.ON.value());
		} else {
			groupTaskLogDetail.setTaskTransLog(log);
			groupTaskLogDetail.setLogDatetime(log.geteDatetime());
			groupTaskLogDetail.setIsSubtaskStart(OnOffEnum.OFF.value());
			if (TransTypeEnum.RETRIEVE.value().equals(log.getTransType())) {
				// The retrieve remark uses the progress of the first detail in the set's iteration
				// order; other types report scale counts.
				if (!log.getTaskTransLogDetails().isEmpty()) {
					groupTaskLogDetail.setRemark("Retrieve Count:"
							+ log.getTaskTransLogDetails().iterator().next().getProgress());
				}
			} else {
				groupTaskLogDetail
						.setRemark("Scale(Success:" + successScaleCount + ", Failed:" + failScaleCount + ")");
			}
			groupTaskLogDetail.setResult(log.getResult());
			groupTaskLogDetail.setResultDetail(log.getResultDetail());
		}
		groupTaskLogDetail.setSyncStatus(SyncStatusEnum.UNSYNCHRONIZED.value().shortValue());
		return groupTaskLogDetail;
	}
}
