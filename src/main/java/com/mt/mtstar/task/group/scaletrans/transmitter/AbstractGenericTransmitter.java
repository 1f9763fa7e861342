/*
 * Builds XML command files for scale devices from business data and hands them to a native task
 * executor, for four kinds of transfer: send, send-all from pre-staged files, delete and retrieve.
 * Each public entry point takes a TransmitterParam and walks the target scales, skipping offline
 * or non-transmitting ones through checkScaleOnlineTransmitable. It writes per-scale command
 * files, a shared device list and a task file under a directory named by the log id through
 * exportXml, then re-checks the task version with isTaskUpToDate and calls transmit. send and
 * sendAll first group scales by store number and merge the per-store Future results into one
 * device list and one log outcome. Subclasses supply the data service, the conversion from
 * business type to device type and the delete condition; the other hooks have defaults. The field
 * isScaleData is set by sendAll and retrieve and read while building send-all and retrieve
 * commands.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.common.constant.ScaleTransmitClassificationEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.common.constant.TransmitterStrategyEnum;
import com.mt.mtstar.common.util.CheckUtils;
import com.mt.mtstar.common.util.DateUtils;
import com.mt.mtstar.common.util.FileUtils;
import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.FilterFieldInfoDto;
import com.mt.mtstar.domain.business.ImportInfoDto;
import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.business.SystemConfigSettings;
import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.domain.entity.DataFields;
import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.entity.ImportTransType;
import com.mt.mtstar.domain.entity.PluGroup;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.filter.CommonFilter;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.scaleproxy.Command;
import com.mt.mtstar.domain.scaleproxy.Commands;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Devices;
import com.mt.mtstar.domain.scaleproxy.MTTask;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.CommandConverter;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.ScaleConverter;
import com.mt.mtstar.domain.scaleproxy.converter.TaskConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.basicdata.DeptService;
import com.mt.mtstar.service.basicdata.PluGroupService;
import com.mt.mtstar.service.device.ScaleService;
import com.mt.mtstar.service.system.DataFieldsService;
import com.mt.mtstar.service.system.ImportTransTypeService;
import com.mt.mtstar.service.task.TaskService;
import com.mt.mtstar.task.group.scaletrans.MtScaleKeyApi;
import com.mt.mtstar.task.group.scaletrans.TransResultHandler;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;
import com.mt.mtstar.task.group.scaletrans.bean.StoreSendParam;
import com.mt.mtstar.task.group.scaletrans.bean.StoreSendResult;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterParam;
import com.mt.mtstar.task.group.scaletrans.bean.TransmitterResult;
import com.mt.mtstar.task.group.scaletrans.transmitter.strategy.StrategyGenerator;
import com.sun.jna.WString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javax.annotation.Resource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.XmlMappingException;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.util.StringUtils;

/**
 * 
* <p>设备端数据交换器， 用于基于标准模板数据的传输.</p>
 * @param <T> 一般模板数据类型
 * @param <U> 设备端模板数据类型
 *
 */
public abstract class AbstractGenericTransmitter<T, U> implements Transmitter {
	
	/**
	 * 保存生成的xml文件的目录的路径（绝对路径）
	 */
	public static final String XML_DIR_PATH = System.getProperty("user.dir") + File.separator + "xmldump" + File.separator; 
	/***
	 * 暂存取回数据（非单个时）xml文件的目录的路径（绝对路径）
	 */
	private static final String XML_TEMP_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile" + File.separator + "retrieve" + File.separator;
	/**
	 * 暂存发送数据（SendAll时）中间文件的目录的路径（绝对路径）
	 */
	private static final String XML_TEMP_SEND_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile" + File.separator + "send" + File.separator;
	/***
	 * 暂存取回时批量中的文件字典对应关系（非单个时）
	 */
	private static final String XML_TEMP_DIC_PATH = System.getProperty("user.dir") + File.separator + "ScaleDataFile" + File.separator + "fileDic" + File.separator;
	/**
	 * 服务器设备端的输入目录名
	 */
	private static final String INPUT_DIR_NAME = "Input";
	/**
	 * 服务器设备端的输出目录名
	 */
	public static final String OUTPUT_DIR_NAME = "Output";
	/**
	 * 设备端的输入xml文件名，固定值
	 */
	public static final String SCALES_FILE_NAME = "scalelist.xml";
	/**
	 * 设备端的输入xml文件名，固定值
	 */
	public static final String TASK_FILE_NAME = "task.xml";
	/**
	 * 设备端的输出xml文件名，固定值
	 */
	private static final String TASK_RESULT_FILE_NAME = "taskresult.xml";
	/**
	 * 当前传送方式，默认TransferTypeEnum.Default
	 */
	private int isScaleData = TransferTypeEnum.Default.value();
	/**
	 * 设备端模板数据类型
	 */
	private Class<U> uType;
	
	/**
	 * Spring OXM marshaller used by exportXml to serialize every generated object (device list,
	 * task, command lists and data sets) into UTF-8 XML.
	 */
	@Resource(name = "jaxb2Marshaller")
	private Marshaller marshaller;
	@Resource
	protected DeptService deptService;
	@Resource
	protected PluGroupService pluGroupService;
	@Resource
	protected ScaleService scaleService;
	/**
	 * taskService is used only by isTaskUpToDate to check that the running task has not been
	 * edited.
	 */
	@Resource
	private TaskService taskService;
	@Resource
	protected DataFieldsService dataFieldsService;
	/**
	 * taskConverter builds the task file object and commandConverter builds every command in this
	 * class; both are called with the log id or scale details passed through unchanged.
	 */
	@Resource
	protected TaskConverter taskConverter;
	@Resource
	protected CommandConverter commandConverter;
	
	@Resource
	protected ImportTransTypeService importTransTypeService;
	
	/**
	 * strategyGenerator is consulted only in checkIdentified, for scales whose identified flag is
	 * set but not ON.
	 */
	@Resource
	private StrategyGenerator strategyGenerator;
	

	/**
	 * Reads the second actual type argument of the direct generic superclass, so uType holds the
	 * device-side class U. Example: a subclass declared as extends AbstractGenericTransmitter<A,
	 * B> gets B. If the direct superclass is not parameterized, uType stays null and
	 * getCustomCommand and getDataClassType return null. An argument that is itself generic is a
	 * ParameterizedType rather than a Class, and the cast then throws.
	 */
	public AbstractGenericTransmitter() {
		Type t = getClass().getGenericSuperclass();
	    if (t instanceof ParameterizedType) {
	    	uType = (Class<U>) ((ParameterizedType) t).getActualTypeArguments()[1];
	    }
	}
	/**
	 * 获取数据类型
	 * @return
	 */
	protected Class getCustomCommand() {
		return uType;
	}
	
	/**
	 * 获取一般数据服务，用于查询业务数据
	 * @return
	 */
	protected abstract Service<T, String> getDataService();
	
	/**
	 * 获取日志，用于记录执行异常
	 * @return
	 */
	protected abstract Logger getLogger();
	
	/**
	 * 一般模板数据转换为设备端模板数据
	 * @param data
	 * @param fields 常用字段集
	 * @return
	 */
	protected abstract DataWrapperBean<U> convert(T data, Set<String> fields);
	
	/**
	 * 创建设备端模板数据集合封装对象
	 * @param dataList
	 * @return
	 */
	protected abstract Data createData(List<U> dataList);
	
	/**
	 * 生成待删除数据的条件封装对象
	 * @param dataSelectType 数据选择类型
	 * @param dataToDeleteText 删除条件文本
	 * @return
	 */
	protected abstract Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectType, String dataToDeleteText);
	
	/**
	 * 获取待传输的数据集合，默认按数据过滤条件查询
	 * @param trans 传输明细
	 * @param filter 数据过滤条件
	 * @param currentContent 当前传输内容
	 * @return
	 */
	protected List<T> getDataToSend(TaskTransmission trans, DataFilter filter, ContentInfoDto currentContent) {
		// The default query passes the filter built by send, plus any store condition, with no
		// ordering. trans and currentContent are ignored here, but subclasses can use them to
		// narrow or replace the query.
		return getDataService().list(filter, null);
	}
	
	/**
	 * 获取取回数据条件封装对象，默认不指定取回条件
	 * @param contentData 传输明细内容
	 * @return
	 */
	protected Data getDataToRetrieve(String contentData) {
		// A null result makes retrieve remove the command's data file, so the device is asked for
		// its data without a condition.
		return null;
	}
	
	/**
	 * 检查数据是否按门店区分，默认不区分
	 * @return
	 */
	protected boolean isDataUseStore() {
		// When true, and the system is not configured as single-store, generateCommandDataByStore
		// adds a storeNo condition so each store receives only its own rows.
		return false;
	}
	
	/**
	 * 检查数据是否可以按大部门分组，默认不使用
	 * @return
	 */
	protected boolean isDataUseDept() {
		// send groups data by department or group only when this hook and the transmission's
		// isByDept switch are both on. The hook also gates the department or group filter built
		// for the ALL selection.
		return false;
	}
	
	/**
	 * 检查数据是否可禁用，默认不可
	 * @return
	 */
	protected boolean canDataDisable() {
		// When true, send restricts the query to rows whose isEnabled is ON.
		return false;
	}
	
	/**
	 * 检查设备及类型是否匹配，
	 * 若设备与数据类型匹配，则返回传入的设备端模板数据；
	 * 若设备与数据类型不匹配，则返回null
	 * @param s 设备对象
	 * @param wrapper 设备端模板数据封装对象
	 * @return
	 */
	protected U matchScaleType(Scale s, DataWrapperBean<U> wrapper) {
		// Called only in the last branch of generateCommandDataByStore, where there is no
		// department split, no category match and shouldMatchScaleType is true. A null return
		// drops that item for that scale.
		return wrapper.getData();
	}
	
	/**
	 * 检查是否为每台设备传输对应的（类型匹配）数据
	 * 默认不需要类型匹配
	 * @return
	 */
	protected boolean shouldMatchScaleType() {
		// Returning true forces per-scale data files in send, because shouldUseCommonDataFile
		// requires this hook to be false.
		return false;
	}
	
	/**
	 * 发送前处理，默认不处理
	 * @param targetScaleList 传输目标设备集合
	 */
	@Override
	public void preSend(List<Scale> targetScaleList) {}
	
	/**
	 * 获取设备端数据类型
	 * 默认为定义抽象类时定义的设备端模板数据类型
	 * @param transType 传输类型
	 * @return
	 */
	protected Class<?> getDataClassType(TransTypeEnum transType) {
		// Passed to commandConverter for every command; a subclass may return a different class
		// for each TransTypeEnum value, for example a separate type for DELETE.
		return uType;
	}
	
	/**
	 * 取回时是否使用指定条件的读取命令，默认不使用
	 * @return
	 */
	protected boolean useCommandRead() {
		// When true, retrieve marks its commands as specified even when the selection type is not
		// BY_NATURAL_ID, and then writes the getDataToRetrieve condition file whenever one is
		// returned.
		return false;
	}
	
	/**
	 * Sends previously staged files instead of queried data. Scales are grouped by store number,
	 * generateCommandSendAllDataByStore copies each scale's staged file into the task Input
	 * directory, and this method merges the per-store results. If no scale ends up with commands,
	 * the log is finished here as SUCCESSFUL, FAILED or PARTIAL_SUCCESSFUL by comparing counts
	 * with the number of targets. Otherwise the device list and task file are written, the task
	 * version is checked and the native executor is called. Every exception is logged and fails
	 * all scales through TransResultHandler.fail, with a detail code chosen by exception type.
	 */
	@Override
	public TransmitterResult sendAll(TransmitterParam param) {
		TransmitterResult result = new TransmitterResult();
		TaskTransmission trans = param.getTrans();
		TaskTransLog log = param.getLog();
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		try {
			List<Scale> scales = param.getTargetScaleList();
			// Kept in the instance field because generateCommandSendAllDataByStore reads it to
			// choose between the single SendAll folder and a per-scale folder.
			isScaleData = param.getIsScaleData();
			//根据门店对设备进行分类
			Map<String, StoreSendParam> storeSendParamMap = new HashMap<String, StoreSendParam>();
			// Each store's map receives the same detail objects as the caller's logDetailMap, so
			// updates made per store are visible through the caller's map.
			for (Scale scale : scales) {
				String storeNo = scale.getStoreNo();
				StoreSendParam storeSendParam = null;
				if (storeSendParamMap.containsKey(storeNo)) {
					storeSendParam = storeSendParamMap.get(storeNo);
				} else {
					storeSendParam = new StoreSendParam(storeNo);
					storeSendParamMap.put(storeNo, storeSendParam);
				}
				storeSendParam.getTargetScaleList().add(scale);
				storeSendParam.getLogDetailMap().put(scale.getId(), logDetailMap.get(scale.getId()));
			}
			
			// The log id serves as the task id and as the name of the directory under XML_DIR_PATH
			// that holds every file of this run.
			String xmlTaskId = log.getId();
			//按门店多线程处理
			List<Future<StoreSendResult>> storeSendResultList = new ArrayList<Future<StoreSendResult>>();
			for (String storeNo : storeSendParamMap.keySet()) {
				StoreSendParam ssp = storeSendParamMap.get(storeNo);
				ssp.setXmlTaskId(xmlTaskId);
				ssp.setTrans(trans);
				ssp.setCurrentContent(param.getCurrentContent());
				// All per-store futures are created before any of them is awaited in the loop
				// below.
				storeSendResultList.add(generateCommandSendAllDataByStore(ssp));
			}
			ObjectFactory xmlObjFactory = new ObjectFactory();
			Devices xmlScales = xmlObjFactory.createDevices();
			int dataCount = 0;
			Integer okResultDetail = null;
			Integer ngResultDetail = null;
			// get() blocks until that store's result is available. An exception thrown from get
			// reaches the Throwable catch and fails the whole run with TRANSMITTER_ERROR.
			for (Future<StoreSendResult> fssr : storeSendResultList) {
				StoreSendResult ssr = fssr.get();
				dataCount += ssr.getDataCount();
				// A store's device entries are merged only while its overall result is still
				// unset; a store already marked succeeded or failed as a whole adds no entries.
				if (ssr.getResult() == null && ssr.getXmlScales() != null && !ssr.getXmlScales().getScale().isEmpty()) {
					xmlScales.getScale().addAll(ssr.getXmlScales().getScale());
				}
				if (!ssr.getFailedScaleIdList().isEmpty()) {
					result.getFailedScaleIdList().addAll(ssr.getFailedScaleIdList());
				}
				if (!ssr.getSuccessfulScaleList().isEmpty()) {
					result.getSuccessfulScaleList().addAll(ssr.getSuccessfulScaleList());
				}
				
				// When several stores report a detail, the last store iterated wins for the
				// failure detail and for the success detail. A failure detail always takes
				// precedence, and a success detail is applied only if the log has no detail yet.
				if (ssr.getResultDetail() != null) {
					if (TaskResultEnum.FAILED.value().equals(ssr.getResult())) {
						ngResultDetail = ssr.getResultDetail();
					} else if (TaskResultEnum.SUCCESSFUL.value().equals(ssr.getResult())) {
						okResultDetail = ssr.getResultDetail();
					}
				}
			}
			if (ngResultDetail != null) {
				log.setResultDetail(ngResultDetail);
			} else if (log.getResultDetail() == null  && okResultDetail != null) {
				log.setResultDetail(okResultDetail);
			}
			
			//无设备需要传输时，直接更新日志
			if (xmlScales.getScale().isEmpty()) {
				// The outcome is judged by counts against the target list. Example: 3 targets with
				// 3 successes give SUCCESSFUL, 3 failures give FAILED, and 2 successes with 1
				// failure give PARTIAL_SUCCESSFUL.
				int successfulCount = result.getSuccessfulScaleList().size();
				int failedCount = result.getFailedScaleIdList().size();
				log.seteDatetime(new Date());
				if (scales.size() == successfulCount) {
					log.setResult(TaskResultEnum.SUCCESSFUL.value());
					if (dataCount != 0) {//指定存储的数据，无设备需要存储
						log.setResultDetail(TaskResultDetailEnum.NO_MATCH.value());
					}
					return result;
				} else if (scales.size() == failedCount) {
					log.setResult(TaskResultEnum.FAILED.value());
					return result;
				} else {
					log.setResult(TaskResultEnum.PARTIAL_SUCCESSFUL.value());
					return result;
				}
			}
			// The scale count covers only scales written into the device list, not those skipped
			// or ended earlier.
			log.setScaleCount(xmlScales.getScale().size());
			log.setDataCount(dataCount);			
			
			// The task object refers to SCALES_FILE_NAME, so the device list and the task file are
			// both written into the same Input directory before the executor reads them.
			MTTask xmlTask = taskConverter.convert(xmlTaskId, SCALES_FILE_NAME); 
			exportXml(xmlScales, xmlTaskId, SCALES_FILE_NAME);
			exportXml(xmlTask, xmlTaskId, TASK_FILE_NAME);
			
			//任务已被修改时取消传输
			if (!isTaskUpToDate(log.getTask().getId(), log.getTaskExec().getTaskVersion())) {
				// The version check comes after file generation, so a task edited while the files
				// were being built is still caught before anything reaches the devices; every
				// scale is then failed with MIDDLEWARE_CANCELED.
				TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_CANCELED.value());
				return result;
			}
			//调用设备端通讯中间件
			if (transmit(xmlTaskId)) {
				// On success this method records nothing further in the log and returns the lists
				// gathered from the stores.
				return result;
			}
			// Reached only when the native call returns a value other than 1.
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_COMMUNICATION_FAILED.value());
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			// XML mapping errors and I/O errors both map to FILE_OUTPUT_ERROR.
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			// Any other throwable, including an interruption or execution failure raised by a
			// Future, maps to TRANSMITTER_ERROR.
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return result;
	}
	
	/**
	 * For one store, builds one command per transmittable scale from files staged under
	 * XML_TEMP_SEND_PATH. The data file named after the content's data type plus .xml is copied
	 * into the task Input directory under the command's data file name, and for FILE content the
	 * staged image file is copied as well. Scales with nothing staged are marked SUCCESSFUL with
	 * NO_MATCH. If an exception occurs, all of the store's scales are failed through storeFail
	 * with a detail code chosen by exception type.
	 */
	@Async
	protected Future<StoreSendResult> generateCommandSendAllDataByStore(StoreSendParam param) {
		StoreSendResult result = new StoreSendResult(param.getStoreNo());
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		// The data type string serves both as the staged file's base name and as the resource name
		// passed to commandConverter.
		String fileName =param.getCurrentContent().getDataType();			
		try {
			ObjectFactory xmlObjFactory = new ObjectFactory();			
			Devices xmlScales = xmlObjFactory.createDevices();
			ScaleConverter scaleConverter = new ScaleConverter();
			String xmlTaskId = param.getXmlTaskId();
			List<Scale> scales = param.getTargetScaleList();
			for (Scale scale : scales) {
				String deviceId = scale.getId();
				TaskTransLogDetail logDetail = logDetailMap.get(scale.getId());
				// Progress is reset before the online check, so skipped scales also show 0.
				logDetail.setProgress(0);
				// Offline or non-transmitting scales are added to this store's failed list and get
				// no command.
				if (!checkScaleOnlineTransmitable(scale, logDetail, result.getFailedScaleIdList())) {
					continue;
				}						
				
				Commands xmlCommands = xmlObjFactory.createCommands();
				//发送目录中没有文件时，该设备无数据可发送
				File dicSend = new File(XML_TEMP_SEND_PATH);
	        	File[] dicScale = dicSend.listFiles();	
				if(dicScale == null || dicScale.length==0){
					logDetail.setOkCount(0);
					logDetail.setNgCount(0);
					logDetail.setbDatetime(new Date());
					logDetail.seteDatetime(logDetail.getbDatetime());
					logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
					logDetail.setResultDetail(TaskResultDetailEnum.NO_MATCH.value());
					result.getSuccessfulScaleList().add(logDetail.getScale());
					continue;
				}
				File f;
				// In SendAll mode every scale uses the first entry of the listing; in the other
				// modes the folder named after the scale id is used.
				if(TransferTypeEnum.SendAll.value().intValue()==isScaleData){
					f=dicScale[0];//SendAll 设备标示上传下载是同一个设备标示
				}else{
					f=new File(XML_TEMP_SEND_PATH+File.separator+deviceId);
				}						
				String tempFilePath="";
				String tempImagePath="";
				String abpath=f.getAbsolutePath();
				// Example: folder .../send/S01 gives the image path .../send/S01/S01 and, for data
				// type PLU, the data path .../send/S01/PLU.xml.
				tempImagePath=abpath+File.separator+f.getName();
				tempFilePath=abpath+File.separator+fileName+".xml";
				File tempImageFile=new File(tempImagePath);
				File tempFile=new File(tempFilePath);
				int totalCount =0;
				// The total count stays 0 in this mode, because the records in the staged file are
				// not counted.
				logDetail.setTotalCount(totalCount);
				// A missing staged file for this data type means the scale has nothing to receive,
				// and it is recorded the same way as an empty folder.
				if (!tempFile.exists()) {
					logDetail.setOkCount(0);
					logDetail.setNgCount(0);
					logDetail.setbDatetime(new Date());
					logDetail.seteDatetime(logDetail.getbDatetime());
					logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
					logDetail.setResultDetail(TaskResultDetailEnum.NO_MATCH.value());
					result.getSuccessfulScaleList().add(logDetail.getScale());
					continue;
				}
				
				// The clear and range flags are false; the scale id, IP, scale number and store
				// number are passed through to the command.
				Command command = commandConverter.convert(getDataClassType(TransTypeEnum.SEND), fileName, TransTypeEnum.SEND, false, false, scale.getId(), scale.getScaleIp(), scale.getScaleNo(), param.getStoreNo());
				String xmlFileName = command.getDataFile();
				xmlCommands.getCommand().add(command);				

				com.mt.mtstar.domain.scaleproxy.Scale xmlScale = scaleConverter.convertToProxy(scale, null).getData();
				// The staged file is copied unchanged under the file name the command points to,
				// so the device reads the pre-built data without it being marshalled again.
				String outFilePath=XML_DIR_PATH + xmlTaskId + File.separator+ INPUT_DIR_NAME +File.separator +xmlFileName;
				
				File localFile=new File(outFilePath);				
				File tempFileOut =FileUtils.createFile(localFile);
				org.apache.commons.io.FileUtils.copyFile(tempFile, tempFileOut);
				//FILE类型时把图片文件一起拷过去
				if("FILE".equals(fileName)){
					//local 服务器的暂存
					String outImageFilePath = XML_DIR_PATH + xmlTaskId + File.separator+ INPUT_DIR_NAME +File.separator;
		        	File localImageFile=new File(outImageFilePath);
					// The image file is copied into the task's Input directory, next to the copied
					// data file.
					FileUtils.copy(tempImageFile, localImageFile, true);
				}
				//文件生成
				exportXml(xmlCommands, xmlTaskId, xmlScale.getDataFile());
				xmlScales.getScale().add(xmlScale);
			}
			
			// The device list is set even when it is empty; sendAll merges it only if the store's
			// overall result is still null.
			result.setXmlScales(xmlScales);
			return new AsyncResult<StoreSendResult>(result);
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return new AsyncResult<StoreSendResult>(result);
	}
	
	/**
	 * Queries business data and sends it per store. First it derives switches from the
	 * transmission (department split only if isDataUseDept also allows it, category match, clear).
	 * It then builds one common filter from the selection type, the folder number and the enabled
	 * flag, collects normalized names of visible, enabled data fields, and prepares per-store
	 * delete conditions. Each store's scales go to generateCommandDataByStore with a copy of the
	 * filter, and the results are merged and finished by the same rules as in sendAll.
	 */
	@Override
	public TransmitterResult send(TransmitterParam param) {
		TransmitterResult result = new TransmitterResult();
		TaskTransmission trans = param.getTrans();
		TaskTransLog log = param.getLog();
		Integer folderNo = param.getCurrentContent().getFolderNo();
		String dataType = param.getCurrentContent().getDataType();
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		try {
			// The clear switch is passed to the send command itself, not to a separate delete.
			boolean isByDept = OnOffEnum.ON.value().equals(trans.getIsByDept()) && isDataUseDept();
			boolean isByCat = OnOffEnum.ON.value().equals(trans.getIsByCategory());
			boolean isClear = OnOffEnum.ON.value().equals(trans.getIsClear());
			// One shared data file serves every scale only when no per-scale selection applies: no
			// department split, no category match and no scale-type match. Example: turning
			// isByCat on disables it, so each scale gets its own file.
			boolean shouldUseCommonDataFile = !isByDept && !isByCat && !shouldMatchScaleType();
			
			String[] deptIdArray = null;
			if (trans.getTransScopeType() != null) {
				//TransScopeType不为空时，TransScope仍有可能为空
				if (!StringUtils.isEmpty(trans.getTransScope())) {
					// Example: the scope "d1,d2" becomes {"d1", "d2"}. These ids are used only for
					// the ALL selection below.
					deptIdArray = StringUtils.commaDelimitedListToStringArray(trans.getTransScope());
				}
			}
			
			List<Scale> scales = param.getTargetScaleList();
			//根据门店对设备进行分类
			Map<String, StoreSendParam> storeSendParamMap = new HashMap<String, StoreSendParam>();
			for (Scale scale : scales) {
				String storeNo = scale.getStoreNo();
				StoreSendParam storeSendParam = null;
				if (storeSendParamMap.containsKey(storeNo)) {
					storeSendParam = storeSendParamMap.get(storeNo);
				} else {
					storeSendParam = new StoreSendParam(storeNo);
					storeSendParamMap.put(storeNo, storeSendParam);
				}
				storeSendParam.getTargetScaleList().add(scale);
				storeSendParam.getLogDetailMap().put(scale.getId(), logDetailMap.get(scale.getId()));
			}
			
			Integer dataSelectType = trans.getDataSelectType();
			String contentData = trans.getContentData();
			CommonFilter filter = new CommonFilter();
			String dataToDeleteText = null;
			// BY_ID restricts the query to the comma-separated ids in contentData. An empty list
			// leaves the filter without an id condition, so all rows that meet the other
			// conditions are sent.
			if (DataSelectTypeEnum.BY_ID.value().equals(dataSelectType)) {
				if (!StringUtils.isEmpty(contentData)) {
					String[] idArray = StringUtils.commaDelimitedListToStringArray(contentData);
					filter.addWithin("id", idArray);
				} else {
					getLogger().error("Data selection type [" + dataSelectType + "] is ignored because the data content of transmission detail is empty.");
				}
			} else if (DataSelectTypeEnum.BY_VERSION.value().equals(dataSelectType)) {
				// The key is the data type followed by CheckUtils.checkInteger(folderNo). If there
				// is no import info for that key, nothing is sent and every scale is marked
				// successful with NO_DATA.
				String key = dataType + CheckUtils.checkInteger(folderNo);
				Map<String, ImportInfoDto> importInfoMap = param.getImportInfoMap();
				if (importInfoMap == null || !importInfoMap.containsKey(key)) {
					getLogger().error("Data selection type [" + dataSelectType + "] is ignored because the data content of transmission detail is empty."); 
					TransResultHandler.succeed(log, logDetailMap, result.getSuccessfulScaleList(), TaskResultDetailEnum.NO_DATA.value());
					return result;
				}
				ImportInfoDto importInfo = importInfoMap.get(key);
				// Only BY_VERSION supplies a delete condition text; for every other selection type
				// null is passed to getDataToDelete below.
				dataToDeleteText = importInfo.getDataToDelete();
				String versionText = importInfo.getVersion();
				try {
					// The version is parsed with millisecond precision and matched exactly against
					// mDatetime. If parsing fails, the version condition is dropped and rows are
					// selected by folder and enabled flag only.
					Date version = DateUtils.string2Date(versionText, "yyyy-MM-dd HH:mm:ss.SSS");
					filter.addExact("mDatetime", version);
				} catch (Exception e) {
					getLogger().error("Exception while parsing the data version : " + contentData + " . Data selection type is ignored.", e);
				}
			} else if (DataSelectTypeEnum.ALL.value().equals(dataSelectType)) {
				// Department or group filtering applies only when the subclass supports it and the
				// scope holds at least one id; otherwise ALL sends every row in the folder.
				if (isDataUseDept() && deptIdArray != null && deptIdArray.length > 0) {
					CommonFilter deptFilter = new CommonFilter();
					deptFilter.addWithin("id", deptIdArray);
					// The same id list is queried against both departments and PLU groups; the
					// system setting below decides which set of numbers filters the data.
					List<Dept> deptList = deptService.list(deptFilter, null);
					List<PluGroup> groupList = pluGroupService.list(deptFilter, null);
					List<Object> deptNoList = new ArrayList<Object>();
					for (Dept d : deptList) {
						deptNoList.add(d.getDeptNo());
					}
					//0は何所にも所属しない商品
					deptNoList.add(0);
					List<Object> groupNoList = new ArrayList<Object>();
					for (PluGroup p : groupList) {
						groupNoList.add(p.getGroupNo());
					}
					//0は何所にも所属しない商品
					groupNoList.add(0);
					
					// Example: with group classification and scope groups numbered 3 and 5, rows
					// whose groupNo is in {3, 5, 0} are sent.
					String transClassification = SystemConfigSettings.getInstance().getScaleTransClassification();
					if (ScaleTransmitClassificationEnum.CLASSIFY_IN_GROUP.value().equals(transClassification)) {
						filter.addWithin("groupNo", groupNoList);
					} else {
						filter.addWithin("deptNo", deptNoList);
					}
				}
			} else {
				// An unsupported selection type is only logged. The folder and enabled conditions
				// still apply, so matching rows are still sent.
				getLogger().error("Unsupported data selection type [" + dataSelectType + "]");
			}
			
			//按文件夹编号过滤
			filter.addExact("folderNo", folderNo != null ? folderNo : 0);
			
			// Applied after the folder condition, so the filter ends up holding both conditions.
			if (canDataDisable()) {
				//只传输启用的数据
				filter.addExact("isEnabled", OnOffEnum.ON.value());
			}

			// Visible, enabled fields for this data type are read ordered by fieldOrder; the order
			// is lost once the names go into the HashSet below.
			OrderByDto orderByDto = new OrderByDto("fieldOrder", false);
			List<OrderByDto> orderByDtos = new ArrayList<OrderByDto>();
			orderByDtos.add(orderByDto);
			CommonFilter dataFieldsFilter = new CommonFilter();
			dataFieldsFilter.addExact("dataType", dataType);
			dataFieldsFilter.addExact("isCommonVisible", OnOffEnum.ON.value());
			dataFieldsFilter.addExact("isEnabled", OnOffEnum.ON.value());
			List<DataFields> dataFieldsList = dataFieldsService.list(dataFieldsFilter, orderByDtos);
			Set<String> fields = new HashSet<String>();
			for (DataFields dataFields : dataFieldsList) {
				// Names are normalized by removing underscores and lower-casing with a fixed
				// locale, for example PLU_NAME becomes pluname. This set is what convert receives.
				fields.add(dataFields.getFieldName().replaceAll("_", "").toLowerCase(Locale.ENGLISH));
			}
			
			String xmlTaskId = log.getId();
			// The import type's name is the resource name used in every command; if no import type
			// is found, it stays null.
			ImportTransType importTransType = importTransTypeService.find(dataType);
			String dataTypeResourceName = null;
			if (importTransType != null) {
				dataTypeResourceName = importTransType.getTypeName();
			}
			//按门店组织待删除数据（按BY_NATURAL_ID）
			Map<String, DataDeleteWrapperBean> xmlDataToDelWrapperMap = getDataToDelete(DataSelectTypeEnum.BY_NATURAL_ID.value(), dataToDeleteText);
			
			//按门店多线程处理
			List<Future<StoreSendResult>> storeSendResultList = new ArrayList<Future<StoreSendResult>>();
			
			
			// Delete conditions from getDataToDelete are keyed by store number, and a store
			// without an entry gets no delete command.
			for (String storeNo : storeSendParamMap.keySet()) {
				StoreSendParam ssp = storeSendParamMap.get(storeNo);
				
				// Each store gets its own filter holding the common conditions, because
				// generateCommandDataByStore may add a storeNo condition that must not reach other
				// stores.
				CommonFilter storeDataFilter = new CommonFilter();
				storeDataFilter.getFilterFieldList().addAll(filter.getFilterFieldList());
				ssp.setDataFilter(storeDataFilter);
				
				if (xmlDataToDelWrapperMap.containsKey(storeNo)) {
					ssp.setXmlDataToDelWrapper(xmlDataToDelWrapperMap.get(storeNo));
				}
				// The field set and the transmission are shared by all stores, not copied.
				ssp.setFields(fields);
				ssp.setXmlTaskId(xmlTaskId);
				ssp.setByDept(isByDept);
				ssp.setByCat(isByCat);
				ssp.setClear(isClear);
				ssp.setShouldUseCommonDataFile(shouldUseCommonDataFile);
				ssp.setDataTypeResourceName(dataTypeResourceName);
				ssp.setTrans(trans);
				ssp.setCurrentContent(param.getCurrentContent());
				storeSendResultList.add(generateCommandDataByStore(ssp));
			}
			
			ObjectFactory xmlObjFactory = new ObjectFactory();			
			Devices xmlScales = xmlObjFactory.createDevices();
			int dataCount = 0;
			Integer okResultDetail = null;
			Integer ngResultDetail = null;
			// Merging and finishing below follow the same rules as in sendAll.
			for (Future<StoreSendResult> fssr : storeSendResultList) {
				StoreSendResult ssr = fssr.get();
				dataCount += ssr.getDataCount();
				if (ssr.getResult() == null && ssr.getXmlScales() != null && !ssr.getXmlScales().getScale().isEmpty()) {
					xmlScales.getScale().addAll(ssr.getXmlScales().getScale());
				}
				if (!ssr.getFailedScaleIdList().isEmpty()) {
					result.getFailedScaleIdList().addAll(ssr.getFailedScaleIdList());
				}
				if (!ssr.getSuccessfulScaleList().isEmpty()) {
					result.getSuccessfulScaleList().addAll(ssr.getSuccessfulScaleList());
				}
				
				if (ssr.getResultDetail() != null) {
					if (TaskResultEnum.FAILED.value().equals(ssr.getResult())) {
						ngResultDetail = ssr.getResultDetail();
					} else if (TaskResultEnum.SUCCESSFUL.value().equals(ssr.getResult())) {
						okResultDetail = ssr.getResultDetail();
					}
				}
			}
			if (ngResultDetail != null) {
				log.setResultDetail(ngResultDetail);
			} else if (log.getResultDetail() == null  && okResultDetail != null) {
				log.setResultDetail(okResultDetail);
			}
			
			//无设备需要传输时，直接更新日志
			if (xmlScales.getScale().isEmpty()) {
				int successfulCount = result.getSuccessfulScaleList().size();
				int failedCount = result.getFailedScaleIdList().size();
				log.seteDatetime(new Date());
				if (scales.size() == successfulCount) {
					log.setResult(TaskResultEnum.SUCCESSFUL.value());
					// Here dataCount is rows plus deletions summed over stores. A nonzero value
					// means data existed but no scale received any, so the detail becomes
					// NO_MATCH.
					if (dataCount != 0) {//指定存储的数据，无设备需要存储
						log.setResultDetail(TaskResultDetailEnum.NO_MATCH.value());
					}
					return result;
				} else if (scales.size() == failedCount) {
					log.setResult(TaskResultEnum.FAILED.value());
					return result;
				} else {
					log.setResult(TaskResultEnum.PARTIAL_SUCCESSFUL.value());
					return result;
				}
			}
			log.setScaleCount(xmlScales.getScale().size());
			log.setDataCount(dataCount);			
			
			MTTask xmlTask = taskConverter.convert(xmlTaskId, SCALES_FILE_NAME); 
			exportXml(xmlScales, xmlTaskId, SCALES_FILE_NAME);
			exportXml(xmlTask, xmlTaskId, TASK_FILE_NAME);
			
			//任务已被修改时取消传输
			if (!isTaskUpToDate(log.getTask().getId(), log.getTaskExec().getTaskVersion())) {
				TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_CANCELED.value());
				return result;
			}
			//调用设备端通讯中间件
			if (transmit(xmlTaskId)) {
				return result;
			}
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_COMMUNICATION_FAILED.value());
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return result;
	}
	
	/**
	 * For one store, queries the rows, converts each one to device data once, and for each
	 * transmittable scale selects the items it should receive, then writes a send command and, if
	 * there is one, a delete command. Items are chosen by department or group membership with an
	 * optional category match, by category alone, from one common list, or through matchScaleType.
	 * Scales that get neither items nor a delete are marked SUCCESSFUL with NO_MATCH; unidentified
	 * scales are handled by checkIdentified. The data count is the number of queried rows plus the
	 * delete count.
	 */
	@Async
	protected Future<StoreSendResult> generateCommandDataByStore(StoreSendParam param) {
		StoreSendResult result = new StoreSendResult(param.getStoreNo());
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		try {
			TaskTransmission trans = param.getTrans();
			CommonFilter filter = param.getDataFilter();
			// The store condition is added to this store's own copy of the filter.
			if (isDataUseStore() && !SystemConfigSettings.getInstance().isSingleStore()) {
				filter.addExact("storeNo", param.getStoreNo());
			}
			List<T> dataList = getDataToSend(trans, filter, param.getCurrentContent());
			int delCount = 0;
			Data xmlDataToDel = null;
			if (param.getXmlDataToDelWrapper() != null) {
				delCount = param.getXmlDataToDelWrapper().getDelCount();
				xmlDataToDel = param.getXmlDataToDelWrapper().getData();
			}

			// With no rows and no delete condition, the whole store is marked successful with
			// NO_DATA and no files are written.
			if (dataList.isEmpty() && xmlDataToDel == null) {
				TransResultHandler.storeSucceed(result, logDetailMap, TaskResultDetailEnum.NO_DATA.value());
				return new AsyncResult<StoreSendResult>(result);
			}

			boolean isByDept = param.isByDept();
			boolean isByCat = param.isByCat();
			boolean isClear = param.isClear();
			boolean shouldUseCommonDataFile = param.isShouldUseCommonDataFile();
			Set<String> fields = param.getFields();
			
			String transClassification = SystemConfigSettings.getInstance().getScaleTransClassification();
			// The system setting decides whether the split uses group numbers or department
			// numbers; both kinds of key go into the same map.
			boolean isByGroup = ScaleTransmitClassificationEnum.CLASSIFY_IN_GROUP.value().equals(transClassification);
			Map<Integer, List<DataWrapperBean<U>>> deptDataWrapperMap = null;
			List<DataWrapperBean<U>> dataWrapperList = null;
			List<U> commonXmlDataList = null;
			if (isByDept) {
				deptDataWrapperMap = new HashMap<Integer, List<DataWrapperBean<U>>>();
				//数据按部门或分组编号归类
				for (T data : dataList) {
					// In this mode, items whose wrapper is null or lacks the chosen number are
					// dropped, so they reach no scale.
					DataWrapperBean<U> wrapper = convert(data, fields);
					if (isByGroup) {
						if (wrapper != null && wrapper.getGroupNo() != null) {
							List<DataWrapperBean<U>> wrapperList = null;
							if (deptDataWrapperMap.containsKey(wrapper.getGroupNo())) {
								wrapperList = deptDataWrapperMap.get(wrapper.getGroupNo());
							} else {
								wrapperList = new ArrayList<DataWrapperBean<U>>();
								deptDataWrapperMap.put(wrapper.getGroupNo(), wrapperList);
							}
							wrapperList.add(wrapper);
						}
					} else {
						if (wrapper != null && wrapper.getDeptNo() != null) {
							List<DataWrapperBean<U>> wrapperList = null;
							if (deptDataWrapperMap.containsKey(wrapper.getDeptNo())) {
								wrapperList = deptDataWrapperMap.get(wrapper.getDeptNo());
							} else {
								wrapperList = new ArrayList<DataWrapperBean<U>>();
								deptDataWrapperMap.put(wrapper.getDeptNo(), wrapperList);
							}
							wrapperList.add(wrapper);
						}
					}
				}
			} else if (shouldUseCommonDataFile) {
				// Null wrappers are skipped. If nothing converts and there is no delete, the store
				// ends with NO_DATA before any scale is processed.
				commonXmlDataList = new ArrayList<U>();
				for (T data : dataList) {
					DataWrapperBean<U> wrapper = convert(data, fields);
					if (wrapper != null) {
						commonXmlDataList.add(wrapper.getData());
					}
				}
				if (commonXmlDataList.isEmpty() && xmlDataToDel == null) {
					TransResultHandler.storeSucceed(result, logDetailMap, TaskResultDetailEnum.NO_DATA.value());
					return new AsyncResult<StoreSendResult>(result);
				}
			} else {
				dataWrapperList = new ArrayList<DataWrapperBean<U>>();
				for (T data : dataList) {
					// Wrappers are kept with their category and type information because each
					// scale is matched separately in the loop below.
					dataWrapperList.add(convert(data, fields));
				}
			}
			
			ObjectFactory xmlObjFactory = new ObjectFactory();			
			Devices xmlScales = xmlObjFactory.createDevices();
			ScaleConverter scaleConverter = new ScaleConverter();
			// These flags make sure the common data file and the delete file are written once per
			// store, since those commands are built without a scale id for every scale.
			boolean isCommonXmlDataGenerated = false;
			boolean isCommonXmlDelDataGenerated = false;
			String dataTypeResourceName = param.getDataTypeResourceName();
			String xmlTaskId = param.getXmlTaskId();
			List<Scale> scales = param.getTargetScaleList();
			for (Scale scale : scales) {
				TaskTransLogDetail logDetail = logDetailMap.get(scale.getId());
				logDetail.setProgress(0);
				if (!checkScaleOnlineTransmitable(scale, logDetail, result.getFailedScaleIdList())) {
					continue;
				}
				
				Commands xmlCommands = xmlObjFactory.createCommands();
				List<U> xmlDataList = new ArrayList<U>();
				if (isByDept) {
					if (isByGroup) {
						// The zero group is added to the set returned by the scale, so items with
						// group 0 reach every scale in this mode.
						Set<PluGroup> groups = scale.getPluGroups();
						//把0加入设备所属分组当中
						PluGroup zeroGroup = new PluGroup();						
						zeroGroup.setGroupNo(0);
						groups.add(zeroGroup);
						for (PluGroup p : groups) {
							if (!deptDataWrapperMap.containsKey(p.getGroupNo())) {
								continue;
							}
							List<DataWrapperBean<U>> tempList = deptDataWrapperMap.get(p.getGroupNo());
							for (DataWrapperBean<U> wrapper : tempList) {
								U data = wrapper.getData();
								// With category matching on, an item passes if the scale has no
								// category, the item's category is null or 0, or both category
								// numbers are equal.
								if (isByCat) {
									data = matchCat(scale, wrapper);
									if (data != null) {
										xmlDataList.add(data);
									}
								} else {
									xmlDataList.add(data);
								}
							}
						}
					} else {
						Set<Dept> depts = scale.getDepts();
						//把0加入设备所属部门当中
						Dept zeroDept = new Dept();						
						zeroDept.setDeptNo(0);
						depts.add(zeroDept);
						for (Dept d : depts) {
							if (!deptDataWrapperMap.containsKey(d.getDeptNo())) {
								continue;
							}
							List<DataWrapperBean<U>> tempList = deptDataWrapperMap.get(d.getDeptNo());
							for (DataWrapperBean<U> wrapper : tempList) {
								U data = wrapper.getData();
								if (isByCat) {
									data = matchCat(scale, wrapper);
									if (data != null) {
										xmlDataList.add(data);
									}
								} else {
									xmlDataList.add(data);
								}
							}
						}
					}
				} else if (isByCat) {
					for (DataWrapperBean<U> wrapper : dataWrapperList) {
						U data = matchCat(scale, wrapper);
						if (data != null) {
							xmlDataList.add(data);
						}
					}
				} else if (shouldUseCommonDataFile) {
					// Every scale shares the same list object here, and its file is written only
					// for the first scale.
					xmlDataList = commonXmlDataList;
				} else {
					for (DataWrapperBean<U> wrapper : dataWrapperList) {
						// Reached only when shouldMatchScaleType is true and neither the
						// department split nor category matching applies.
						U data = matchScaleType(scale, wrapper);
						if (data != null) {
							xmlDataList.add(data);
						}
					}
				}
				
				int totalCount = 0;
				if (!xmlDataList.isEmpty()) {
					// Only the common-file case leaves out the scale id; per-scale data keeps it.
					String scaleId = shouldUseCommonDataFile ? null : scale.getId();
					Command command = commandConverter.convert(getDataClassType(TransTypeEnum.SEND), dataTypeResourceName, TransTypeEnum.SEND, isClear, false, 
							scaleId, scale.getScaleIp(), scale.getScaleNo(), param.getStoreNo());
					// Written for every scale that has its own data, but only for the first scale
					// in the common-file case.
					if (!shouldUseCommonDataFile || !isCommonXmlDataGenerated) {
						Data xmlData = createData(xmlDataList);
						exportXml(xmlData, xmlTaskId, command.getDataFile());
						isCommonXmlDataGenerated = true;
					}
					
					totalCount += xmlDataList.size();
					xmlCommands.getCommand().add(command);
				}
				
				// The delete command has no scale id and no clear or range flag, and its condition
				// file is written only once per store.
				if (xmlDataToDel != null) {
					Command command = commandConverter.convert(getDataClassType(TransTypeEnum.DELETE), dataTypeResourceName, TransTypeEnum.DELETE, false, false, null, scale.getScaleIp(), scale.getScaleNo(), param.getStoreNo());
					if (!isCommonXmlDelDataGenerated) {
						exportXml(xmlDataToDel, xmlTaskId, command.getDataFile());
						isCommonXmlDelDataGenerated = true;
					}
					// Example: 40 selected items plus a delete count of 5 give this scale a total
					// count of 45.
					totalCount += delCount;

					xmlCommands.getCommand().add(command);
				}
				logDetail.setTotalCount(totalCount);
				// A scale ends with NO_MATCH only when it got neither a send nor a delete command.
				if (xmlCommands.getCommand().isEmpty()) {
					logDetail.setOkCount(0);
					logDetail.setNgCount(0);
					logDetail.setbDatetime(new Date());
					logDetail.seteDatetime(logDetail.getbDatetime());
					logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
					logDetail.setResultDetail(TaskResultDetailEnum.NO_MATCH.value());
					result.getSuccessfulScaleList().add(logDetail.getScale());
					continue;
				}
				//未认证的设备按策略处理
				if(!checkIdentified(scale, logDetail)) {
					// The ended scale counts among the store's successes or failures.
					if (TaskResultEnum.SUCCESSFUL.value().equals(logDetail.getResult())) {
						result.getSuccessfulScaleList().add(logDetail.getScale());
					} else {
						result.getFailedScaleIdList().add(scale.getId());
					}
					continue;
				}

				// Only scales that pass every check enter the device list; their command file name
				// comes from the converted proxy scale.
				com.mt.mtstar.domain.scaleproxy.Scale xmlScale = scaleConverter.convertToProxy(scale, null).getData();
				exportXml(xmlCommands, xmlTaskId, xmlScale.getDataFile());

				xmlScales.getScale().add(xmlScale);
			}
			// The data count counts queried rows, not selected items, so it stays the same however
			// many scales received data.
			result.setDataCount(dataList.size() + delCount);
			result.setXmlScales(xmlScales);
			return new AsyncResult<StoreSendResult>(result);
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			TransResultHandler.storeFail(result, logDetailMap, TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return new AsyncResult<StoreSendResult>(result);
	}
	
	/**
	 * 发送后处理，默认不处理
	 * @param successfulScaleList 传输成功设备集合
	 */
	@Override
	public void postSend(List<Scale> successfulScaleList) {}
	
	/**
	 * 删除全部数据时是否清空设备数据，默认清空
	 * @return
	 */
	protected boolean handleIsClear() {
		return true;
	}

	/**
	 * Builds one delete command for each transmittable scale. For ALL the clear flag comes from
	 * handleIsClear, for BY_RANGE the command is marked as a range, and otherwise the
	 * transmission's isClear switch is used. The delete condition is taken from the first entry of
	 * the map returned by getDataToDelete, whatever its store. A clearing command carries no data
	 * file; otherwise the condition is written as the data file, and its count becomes each
	 * scale's total.
	 */
	@Override
	public TransmitterResult delete(TransmitterParam param) {
		TransmitterResult result = new TransmitterResult();
		TaskTransmission trans = param.getTrans();
		TaskTransLog log = param.getLog();
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		try {
			boolean isClear = OnOffEnum.ON.value().equals(trans.getIsClear());
			boolean isRange = false;
			if (DataSelectTypeEnum.ALL.value().equals(trans.getDataSelectType())) {
				// handleIsClear defaults to true, so deleting all data clears the device unless a
				// subclass overrides the hook.
				isClear = handleIsClear();
			} else if (DataSelectTypeEnum.BY_RANGE.value().equals(trans.getDataSelectType())) {
				isRange = true;
			}
			
			List<Scale> scales = param.getTargetScaleList();
			Map<String, DataDeleteWrapperBean> xmlDataToDelWrapperMap = getDataToDelete(trans.getDataSelectType(), trans.getContentData());
			int delCount = 0;
			Data xmlDataToDel = null;
			if (!xmlDataToDelWrapperMap.isEmpty()) {
				// Only the first value is used; when the map holds several, its iteration order
				// decides which one.
				Iterator<DataDeleteWrapperBean> iterator = xmlDataToDelWrapperMap.values().iterator();
				if (iterator.hasNext()) {
					DataDeleteWrapperBean xmlDataToDelWrapper = iterator.next();
					delCount = xmlDataToDelWrapper.getDelCount();
					xmlDataToDel = xmlDataToDelWrapper.getData();
				}
			}
			
			String xmlTaskId = log.getId();
			ImportTransType importTransType = importTransTypeService.find(param.getCurrentContent().getDataType());
			String dataTypeResourceName = null;
			if (importTransType != null) {
				dataTypeResourceName = importTransType.getTypeName();
			}
			ObjectFactory xmlObjFactory = new ObjectFactory();			
			Devices xmlScales = xmlObjFactory.createDevices();
			ScaleConverter scaleConverter = new ScaleConverter();
			for (Scale scale : scales) {
				TaskTransLogDetail logDetail = logDetailMap.get(scale.getId());
				logDetail.setProgress(0);
				if (!checkScaleOnlineTransmitable(scale, logDetail, result.getFailedScaleIdList())) {
					continue;
				}
				
				Commands xmlCommands = xmlObjFactory.createCommands();
				
				// Unlike send, the scale id is always passed and the store number never is.
				Command command = commandConverter.convert(getDataClassType(TransTypeEnum.DELETE), dataTypeResourceName, TransTypeEnum.DELETE, isClear, isRange, scale.getId(), scale.getScaleIp(), scale.getScaleNo(), null);
				xmlCommands.getCommand().add(command);
				if (isClear) {
					// Clearing needs no condition, so the data file reference is removed and
					// exportXml is never called for it.
					command.setDataFile(null);
				} else {
					//非清空时，按删除条件输出数据文件
					if (xmlDataToDel == null) {
						getLogger().error("Data to delete should not be null.");
						// Without a condition the command's data file cannot be written, so
						// nothing is sent.
						TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
						return result;
					}
					exportXml(xmlDataToDel, xmlTaskId, command.getDataFile());
				}
				// Every scale reports the full condition count as its total; for example, a
				// condition covering 12 items gives 12 for each scale.
				logDetail.setTotalCount(delCount);
				com.mt.mtstar.domain.scaleproxy.Scale xmlScale = scaleConverter.convertToProxy(scale, null).getData();
				exportXml(xmlCommands, xmlTaskId, xmlScale.getDataFile());

				xmlScales.getScale().add(xmlScale);
			}
			// Unlike send, the absence of any writable scale always makes the log FAILED.
			if (xmlScales.getScale().isEmpty()) {
				log.seteDatetime(new Date());
				log.setResult(TaskResultEnum.FAILED.value());
				return result;
			}
			log.setScaleCount(xmlScales.getScale().size());
			// The log's data count is the count of one condition, not multiplied by the number of
			// scales.
			log.setDataCount(delCount);			
			
			MTTask xmlTask = taskConverter.convert(xmlTaskId, SCALES_FILE_NAME); 
			exportXml(xmlScales, xmlTaskId, SCALES_FILE_NAME);
			exportXml(xmlTask, xmlTaskId, TASK_FILE_NAME);
			
			//任务已被修改时取消传输
			if (!isTaskUpToDate(log.getTask().getId(), log.getTaskExec().getTaskVersion())) {
				TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_CANCELED.value());
				return result;
			}
			
			//调用设备端通讯中间件
			if (transmit(xmlTaskId)) {
				return result;
			}
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_COMMUNICATION_FAILED.value());
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return result;
	}
	
	/**
	 * Builds a read command for each transmittable scale and runs it. A command is marked as
	 * specified for BY_NATURAL_ID or when useCommandRead is true; it then writes the
	 * getDataToRetrieve condition as its data file, or otherwise removes the data file. For batch
	 * retrieval of FILE content, the scale's stored file dictionary is copied in instead. Total
	 * and data counts start at 0.
	 */
	@Override
	public TransmitterResult retrieve(TransmitterParam param) {
		TransmitterResult result = new TransmitterResult();
		TaskTransLog log = param.getLog();
		Map<String, TaskTransLogDetail> logDetailMap = param.getLogDetailMap();
		try {
			List<Scale> scales = param.getTargetScaleList();
			
			String xmlTaskId = log.getId();
			ImportTransType importTransType = importTransTypeService.find(param.getCurrentContent().getDataType());
			String dataTypeResourceName = null;
			if (importTransType != null) {
				dataTypeResourceName = importTransType.getTypeName();
			}
			// Stored so that the batch check below sees the current transfer type.
			isScaleData = param.getIsScaleData();
			ObjectFactory xmlObjFactory = new ObjectFactory();			
			Devices xmlScales = xmlObjFactory.createDevices();
			ScaleConverter scaleConverter = new ScaleConverter();
			for (Scale scale : scales) {
				TaskTransLogDetail logDetail = logDetailMap.get(scale.getId());
				logDetail.setProgress(0);
				if (!checkScaleOnlineTransmitable(scale, logDetail, result.getFailedScaleIdList())) {
					continue;
				}
				
				Commands xmlCommands = xmlObjFactory.createCommands();

				// Example: selection type BY_NATURAL_ID with useCommandRead false still produces a
				// specified read.
				boolean isRetrieveSpecified = DataSelectTypeEnum.BY_NATURAL_ID.value().intValue() == param.getTrans().getDataSelectType() || useCommandRead();
				Command command = commandConverter.convert(getDataClassType(TransTypeEnum.RETRIEVE), dataTypeResourceName, TransTypeEnum.RETRIEVE, false, isRetrieveSpecified, scale.getId(), scale.getScaleIp(), scale.getScaleNo(), null);
				//批量取回FILE类型时，使用对应设备的文件字典
				if((isScaleData==TransferTypeEnum.RetrivevAll.value() || isScaleData==TransferTypeEnum.RetrieveDiffScale.value())
						&& "FILE".equals(param.getCurrentContent().getDataType())){
					// Example: scale id S01 gives .../ScaleDataFile/fileDic/S01/scaleFileName.xml.
					// The destination is prepared by FileUtils.createFile before the existence
					// check, and the copy happens only if the dictionary exists.
					String tempFilePath=XML_TEMP_DIC_PATH+scale.getId()+File.separator+"scaleFileName.xml";
					File tempFile=new File(tempFilePath);
					File localFile=new File(XML_DIR_PATH + xmlTaskId + File.separator + INPUT_DIR_NAME +File.separator + command.getDataFile());//获取设备端模板数据到本地后的文件名称
					File tempFileOut =FileUtils.createFile(localFile);
					if(tempFile.exists()){
						org.apache.commons.io.FileUtils.copyFile(tempFile, tempFileOut);
					}
				}else{				
					Data xmlData = getDataToRetrieve(param.getTrans().getContentData());
					// A condition file is written only when the command is specified and a
					// condition exists; otherwise the device gets a read command with no data
					// file.
					if (isRetrieveSpecified && xmlData != null) {
						exportXml(xmlData, xmlTaskId, command.getDataFile());
					} else {
						command.setDataFile(null);
					}
				}
				
				xmlCommands.getCommand().add(command);
				logDetail.setTotalCount(0);
				com.mt.mtstar.domain.scaleproxy.Scale xmlScale = scaleConverter.convertToProxy(scale, null).getData();
				exportXml(xmlCommands, xmlTaskId, xmlScale.getDataFile());

				xmlScales.getScale().add(xmlScale);
			}
			// No writable scale means the whole retrieval is recorded as FAILED.
			if (xmlScales.getScale().isEmpty()) {
				log.seteDatetime(new Date());
				log.setResult(TaskResultEnum.FAILED.value());
				return result;
			}
			log.setScaleCount(xmlScales.getScale().size());
			log.setDataCount(0);			
			
			MTTask xmlTask = taskConverter.convert(xmlTaskId, SCALES_FILE_NAME); 
			exportXml(xmlScales, xmlTaskId, SCALES_FILE_NAME);
			exportXml(xmlTask, xmlTaskId, TASK_FILE_NAME);
			
			//任务已被修改时取消传输
			if (!isTaskUpToDate(log.getTask().getId(), log.getTaskExec().getTaskVersion())) {
				TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_CANCELED.value());
				return result;
			}
			
			//调用设备端通讯中间件
			if (transmit(xmlTaskId)) {
				return result;
			}
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.MIDDLEWARE_COMMUNICATION_FAILED.value());
		} catch (XmlMappingException me) {
			getLogger().error("Exception while parsing and outputing xml.", me);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (IOException ioe) {
			getLogger().error("Exception while parsing and outputing xml.", ioe);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.FILE_OUTPUT_ERROR.value());
		} catch (Throwable t) {
			getLogger().error("Exception in transmitter.", t);
			TransResultHandler.fail(log, logDetailMap, result.getFailedScaleIdList(), TaskResultDetailEnum.TRANSMITTER_ERROR.value());
		}
		return result;
	}
	
	/**
	 * 检查设备是否可传输
	 * 如不可传输，则设置失败的传输明细记录，并记录失败的设备ID至集合
	 * @param scale 设备对象
	 * @param logDetail 传输明细日志对象
	 * @param failedScaleIdList 失败设备ID集合
	 * @return
	 */
	protected synchronized boolean checkScaleOnlineTransmitable(Scale scale, TaskTransLogDetail logDetail, List<String> failedScaleIdList) {
		if (ScaleOnlineStatusEnum.ONLINE.value().equals(scale.getOnlineStatus()) && OnOffEnum.ON.value().equals(scale.getIsTransmit())) {
			return true;
		}
		logDetail.setTotalCount(0);
		logDetail.setOkCount(0);
		logDetail.setNgCount(0);
		logDetail.setProgress(0);
		logDetail.setbDatetime(new Date());
		logDetail.seteDatetime(logDetail.getbDatetime());
		logDetail.setResult(TaskResultEnum.FAILED.value());
		failedScaleIdList.add(scale.getId());
		// The transmit switch is checked first, so a scale that is both offline and switched off
		// gets SCALE_NOT_TRANSMITABLE_ERROR; SCALE_OFFLINE_ERROR is used only when the switch is
		// on.
		if (!OnOffEnum.ON.value().equals(scale.getIsTransmit())) {
			logDetail.setResultDetail(TaskResultDetailEnum.SCALE_NOT_TRANSMITABLE_ERROR.value());
		} else {
			logDetail.setResultDetail(TaskResultDetailEnum.SCALE_OFFLINE_ERROR.value());
		}
		// The parent log also takes this detail code, so the reason of the last failing scale
		// becomes the log's detail.
		logDetail.getTaskTransLog().setResultDetail(logDetail.getResultDetail());
		return false;
	}
	
	/**
	 * 比较设备类别与数据类别
	 * @param s 设备对象
	 * @param wrapper 通用数据类型封装类
	 * @return 类别匹配或无需匹配时返回数据，否则返回null
	 */
	private U matchCat(Scale s, DataWrapperBean<U> wrapper) {
		// Example: a scale with category 4 keeps an item of category 4 and drops one of category
		// 7. An item with category 0 or null is kept for any scale, and a scale without a category
		// keeps everything.
		Category c = s.getCategory();
		if (c == null) {
			return wrapper.getData();
		} else if (wrapper.getCategoryNo() == null || wrapper.getCategoryNo().intValue() == 0) {
			return wrapper.getData();
		} else if (c.getCategoryNo() == wrapper.getCategoryNo().intValue()) {
			return wrapper.getData();
		} else {
			return null;
		}
	}
	
	/**
	 * 序列化xml对象并写入xml文件
	 * @param obj 待持久化的对象（必为xsd所生成之类型）
	 * @param xmlTaskId 传输生成的主任务ID
	 * @param fileName 传输生成xml文件名
	 * @throws XmlMappingException xml编译异常
	 * @throws IOException 文件处理异常
	 */
	protected void exportXml(Object obj, String xmlTaskId, String fileName) throws XmlMappingException, IOException {
		// Null objects, empty task ids and empty file names are skipped without error; this is how
		// a command with a null data file, or a hook returning null, produces no file.
		if (obj == null || StringUtils.isEmpty(xmlTaskId) || StringUtils.isEmpty(fileName)) {
			return;
		}
		// Example: task id T1 and file name scalelist.xml give
		// <user.dir>/xmldump/T1/Input/scalelist.xml.
		String filePath = XML_DIR_PATH + xmlTaskId + File.separator + INPUT_DIR_NAME +File.separator + fileName;
		Writer writer = null;
        try {
        	File f = FileUtils.createFile(new File(filePath));
        	// Files are always written in UTF-8. The writer is closed in finally even when
        	// marshalling throws, and the XmlMappingException still propagates to the caller.
        	writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
        	marshaller.marshal(obj, new StreamResult(writer));
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
	
	/**
	 * 检查任务版本是否为最新
	 * @param taskId 任务ID
	 * @param version 任务版本
	 * @return
	 */
	protected boolean isTaskUpToDate(String taskId, Date version) {
		// The task counts as current only if a task with this id still has exactly this mDatetime;
		// any other stored value makes the result false.
		CommonFilter filter = new CommonFilter();
		filter.getFilterFieldList().add(FilterFieldInfoDto.buildValueField("id", FilterFieldInfoDto.VALUE_TYPE_STRING, taskId, FilterFieldInfoDto.OPERATOR_EQUAL));
		filter.getFilterFieldList().add(FilterFieldInfoDto.buildValueField("mDatetime", FilterFieldInfoDto.VALUE_TYPE_DATE, version, FilterFieldInfoDto.OPERATOR_EQUAL));

	    return taskService.exist(filter);
	}
	
	/**
	 * 执行发送
	 * @param xmlTaskId 主任务ID
	 * @return
	 */
	protected boolean transmit(String xmlTaskId) {
		// Both paths use the same layout as exportXml: the executor gets task.xml from Input and
		// is given the Output path for taskresult.xml.
		String inputTaskFilePath = XML_DIR_PATH + xmlTaskId + File.separator + INPUT_DIR_NAME + File.separator + TASK_FILE_NAME;
		String outputTaskFilePath = XML_DIR_PATH + xmlTaskId + File.separator + OUTPUT_DIR_NAME + File.separator + TASK_RESULT_FILE_NAME;
		// The task id and both paths are passed as wide strings, and the last argument is always
		// the byte 0.
		byte result = MtScaleKeyApi.INSTANCE.ExecuteTaskInFileW(new WString(xmlTaskId), new WString(inputTaskFilePath), new WString(outputTaskFilePath), (byte) 0);
		//返回值为1时视为发送成功
        if (result == 1) {
        	return true;
        }
        return false;
	}
	
	// 未认证设备的传输判断
	private boolean checkIdentified (Scale s, TaskTransLogDetail logDetail) {
		// Only a scale whose identified flag is set and not ON goes through the strategy; a null
		// flag passes. END_ERROR fails the detail with SCALE_NOT_TRANSMITABLE_ERROR, END_OK marks
		// it successful at progress 100, and CONTINUE lets the scale transmit. Any other value
		// ends the scale without changing its detail.
		if(s.getIsIdentified() != null && !OnOffEnum.ON.value().equals(s.getIsIdentified())) {
			//根据生成的策略决定结束或继续传输
			TransmitterStrategyEnum strategy = strategyGenerator.generate();
			if (strategy== TransmitterStrategyEnum.END_ERROR) {
				com.mt.mtstar.common.util.TransResultHandler.fail(logDetail, TaskResultDetailEnum.SCALE_NOT_TRANSMITABLE_ERROR.value());
			} else if (strategy == TransmitterStrategyEnum.END_OK) {
				logDetail.setProgress(100);
				com.mt.mtstar.common.util.TransResultHandler.succeed(logDetail, null);
			} else if (strategy == TransmitterStrategyEnum.CONTINUE) {
				return true;
			}
			return false;
		}
		return true;
	}
}
