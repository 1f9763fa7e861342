/*
 * Polls the scale middleware through a native call for the state of one transmission task. It
 * turns the returned XML into updates on the task log, its per-scale details and a PollerResult,
 * and for finished read commands it loads the retrieved data file into folders through a
 * BatchWriter. query builds and sends the request, unmarshals the reply and hands it to
 * parseTaskResults, which sets times, the overall result and progress on the shared PollerParam.
 * parseScaleResults does the per-scale and per-command work, and parseReturnCode maps middleware
 * codes to result details. Any Throwable along the way ends in query's catch, which passes the log
 * and details to TransResultHandler.fail with POLLER_ERROR.
 */
package com.mt.mtstar.task.group.scaletrans.poller;

import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.common.util.CheckUtils;
import com.mt.mtstar.common.util.DateUtils;
import com.mt.mtstar.common.util.FileUtils;
import com.mt.mtstar.common.util.ScaleUtils;
import com.mt.mtstar.domain.entity.ImportTransType;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.CommandResult;
import com.mt.mtstar.domain.scaleproxy.ControlTypeEnums;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.MTTask;
import com.mt.mtstar.domain.scaleproxy.MTTaskResultType;
import com.mt.mtstar.domain.scaleproxy.MTTaskResults;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.ReturnCodeEnums;
import com.mt.mtstar.domain.scaleproxy.ScaleResult;
import com.mt.mtstar.domain.scaleproxy.TaskStatusEnums;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.TaskConverter;
import com.mt.mtstar.service.system.ImportTransTypeService;
import com.mt.mtstar.task.batchwriter.BatchWriter;
import com.mt.mtstar.task.batchwriter.PluBatchWriter;
import com.mt.mtstar.task.batchwriter.PresetKeyBatchWriter;
import com.mt.mtstar.task.group.scaletrans.MtScaleKeyApi;
import com.mt.mtstar.task.group.scaletrans.PskKeyNameRetriever;
import com.mt.mtstar.task.group.scaletrans.TransResultHandler;
import com.mt.mtstar.task.group.scaletrans.bean.PollerParam;
import com.mt.mtstar.task.group.scaletrans.bean.PollerResult;
import com.mt.mtstar.task.group.scaletrans.bean.RetrieveParam;
import com.mt.mtstar.task.group.scaletrans.transmitter.AbstractGenericTransmitter;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * A simple implementation of poller.
 */
@Component
public class SimplePoller implements Poller {

    private static final Logger logger = LoggerFactory.getLogger(SimplePoller.class);

    /**
     * Both marshaller and unmarshaller come from the same jaxb2Marshaller bean; the marshaller
     * writes the QueryTask request and exported files, and the unmarshaller reads the reply and
     * the retrieved data files.
     */
    @Resource(name = "jaxb2Marshaller")
    private Marshaller marshaller;
    
    @Resource(name = "jaxb2Marshaller")
    private Unmarshaller unmarshaller;

    @Resource
    protected TaskConverter taskConverter;
    
    /**
     * Spring fills this map with every BatchWriter bean keyed by bean name, and parseScaleResults
     * looks writers up by a read command's text, so a command text with no matching bean name is
     * logged and skipped.
     */
    @Resource
    private Map<String, BatchWriter> batchWriterMap;
    
    /**
     * Looked up by the log's content type to get the table name and key fields used when merging
     * retrieved rows, and the ID used to touch the folder.
     */
    @Resource
    private ImportTransTypeService importTransTypeService;
    
    @Resource
    private PskKeyNameRetriever pskKeyNameRetriever;
    
    //备份文件用的临时文件夹编号使用-99
    private static final int BACKUP_FILE_DIC = -99;
    /**
     * Root for exported backup XML files, user.dir/ScaleDataFile/fileDic/, ending in a separator
     * so exportXml can append a scale ID folder directly.
     */
    private static final String XML_TEMP_DIC_PATH = System.getProperty("user.dir")
            + File.separator + "ScaleDataFile" + File.separator
            + "fileDic" + File.separator;

    /**
     * Runs one poll: builds a query task holding the log's ID, marshals it to a string, passes it
     * as a wide string to QueryTaskW and unmarshals the wide string the returned pointer holds.
     * The same PollerResult is returned on every path; only how its lists were filled differs.
     */
    @Override
    public PollerResult query(PollerParam param) {
        PollerResult result = new PollerResult();

        // Declared outside the try so the catch block can log whatever reply text was read before
        // a failure; it is still null if the native call itself threw.
        String ret = null;
        Pointer p = null;

        try {
            // Prepare QueryTask XML.
            MTTask xmlTask = taskConverter.createQueryTask();
            // Only this log's ID goes into the request, so the reply is read as describing that
            // one task.
            xmlTask.getTaskIDs().getTaskID().add(param.getLog().getId());

            StringWriter writer = new StringWriter();
            marshaller.marshal(xmlTask, new StreamResult(writer));

            // Call QueryTaskW.
            p = MtScaleKeyApi.INSTANCE.QueryTaskW(new WString(writer.toString()));
            writer.close();

            // Parse the result XML.
            ret = p.getWideString(0);
            logger.debug(ret);

            StringReader reader = new StringReader(ret);
            MTTaskResults xmlTaskResults = (MTTaskResults) unmarshaller.unmarshal(new StreamSource(reader));
            reader.close();

            if (parseTaskResults(xmlTaskResults, param, result)) {
                return result;
            } else {
                logger.error("Failed to parse task results.");
                logger.error("Returned xml from ScaleKey : " + ret);
                // A false return means the reply held no task result at all, so the whole log is
                // failed with RESULT_XML_PARSE_ERROR.
                TransResultHandler.fail(param.getLog(), param.getLogDetailMap(), result.getFailedScaleIdList(),
                        TaskResultDetailEnum.RESULT_XML_PARSE_ERROR.value());
                return result;
            }
        } catch (Throwable t) {
            logger.error("Exception in poller.", t);
            logger.error("Returned xml from ScaleKey : " + ret);
            TransResultHandler.fail(param.getLog(), param.getLogDetailMap(), result.getFailedScaleIdList(),
                    TaskResultDetailEnum.POLLER_ERROR.value());
            return result;
        } finally {
            // The reply buffer is handed back through Free on every exit path, whether success,
            // parse failure or exception; a failure in Free is only logged so it cannot replace
            // the result being returned.
            if (p != null) {
                try {
                    MtScaleKeyApi.INSTANCE.Free(p);
                } catch (Throwable t) {
                    logger.error("Exception while freeing pointer.", t);
                }
            }
        }
    }

    /**
     * Parse task results. Call this method after unmarshalling the xml.
     * 
     * @return True if success, otherwise false.
     */
    private boolean parseTaskResults(MTTaskResults xmlTaskResults, PollerParam param, PollerResult result) {
        if (xmlTaskResults == null) {
            logger.error("MTTaskResults is null.");
            return false;
        }

        if (xmlTaskResults.getMTTaskResult().isEmpty()) {
            logger.error("No MTTaskResult found in MTTaskResults.");
            return false;
        }

        TaskTransLog log = param.getLog();
        Date now = new Date();
        
        // Ideally there should always be only one element in the list.
        MTTaskResultType xmlTaskResult = xmlTaskResults.getMTTaskResult().get(0);

        // Start time falls back to the log's own begin time when the reply has none or the text
        // does not parse.
        Date startTime = log.getbDatetime();
        String startTimeText = xmlTaskResult.getStartTime();
        if (!StringUtils.isEmpty(startTimeText)) {
            try {
                startTime = DateUtils.string2Date(startTimeText, "yyyy-MM-dd'T'HH:mm:ss");
            } catch (Exception e) {
                logger.error("Failed to parse task start time : " + startTimeText, e);
            }
        }

        // Empty end text gives null (replaced by the poll time further down), unparsable text
        // keeps the poll time, and a parsed time earlier than the log's begin time is replaced by
        // the poll time; a log begun at 10:00 with a reported end of 09:59 thus ends at the poll
        // time.
        Date endTime = now;
        String endTimeText = xmlTaskResult.getEndTime();
        if (StringUtils.isEmpty(endTimeText)) {
            endTime = null;
        } else {
            try {
                endTime = DateUtils.string2Date(endTimeText, "yyyy-MM-dd'T'HH:mm:ss");
            } catch (Exception e) {
                logger.error("Failed to parse task end time : " + endTimeText, e);
            }
            if (endTime.before(log.getbDatetime())) {
                endTime = now;
            }
        }

        // COMPLETE and ERROR are both final states. A SERVICE_ERROR return code leaves the log,
        // details and result untouched and reports a normal poll.
        if (TaskStatusEnums.COMPLETE.equals(xmlTaskResult.getTaskStatus())
                || TaskStatusEnums.ERROR.equals(xmlTaskResult.getTaskStatus())) {
            // Failed or successful.

            if (ReturnCodeEnums.SERVICE_ERROR.equals(xmlTaskResult.getReturnCode())) {
                // Return to continue the transmission.
                return true;
            }

            // Any non-OK code is stored on the log as its result detail; this alone does not set
            // the log's result.
            if (!ReturnCodeEnums.OK.equals(xmlTaskResult.getReturnCode())) {
                // Task failed, set failure details.
                log.setResultDetail(parseReturnCode(xmlTaskResult.getReturnCode()));
            }

            MTTaskResultType.ScaleResults xmlScaleResults = xmlTaskResult.getScaleResults();
            // With no scale results the outcome rests on the task code alone: OK succeeds the
            // details through TransResultHandler.succeed, anything else fails them with the detail
            // just recorded.
            if (xmlScaleResults == null || xmlScaleResults.getScaleResult().isEmpty()) {
                if (ReturnCodeEnums.OK.equals(xmlTaskResult.getReturnCode())) {
                    logger.error("No scales in the returned task result with xml task id : " + xmlTaskResult.getTaskID());
                    TransResultHandler.succeed(log, param.getLogDetailMap(), result.getSuccessfulScaleList(), null);
                } else {
                    TransResultHandler.fail(log, param.getLogDetailMap(), result.getFailedScaleIdList(),
                            log.getResultDetail());
                }
                return true;
            }

            // Per-scale parsing runs before the overall result is computed because it is what sets
            // each detail's result; endTime may still be null here and is passed on as the
            // fallback for scale end times that fail to parse.
            parseScaleResults(xmlTaskResult, param.getLogDetailMap(), startTime, endTime, result,param.getRetrieveParam(),param);

            // If the reply gave no end time the poll time is used, so a finished log always gets
            // an end time.
            if (endTime == null) {
                endTime = now;
            }
            log.seteDatetime(endTime);

            // Details still without a result are forced to FAILED. Example: SUCCESSFUL, FAILED and
            // missing gives PARTIAL_SUCCESSFUL; all SUCCESSFUL gives SUCCESSFUL; no SUCCESSFUL at
            // all gives FAILED. An empty map leaves both flags true and yields SUCCESSFUL, since
            // that flag is tested first.
            boolean isAllFailed = true;
            boolean isAllSuccessful = true;
            for (TaskTransLogDetail logDetail : param.getLogDetailMap().values()) {
                if (logDetail.getResult() == null) {
                    isAllSuccessful = false;
                    logDetail.setResult(TaskResultEnum.FAILED.value());
                    logger.error("No result found for scale : " + logDetail.getScale().getId());
                } else if (TaskResultEnum.SUCCESSFUL.value().equals(logDetail.getResult())) {
                    isAllFailed = false;
                } else {
                    isAllSuccessful = false;
                }
            }
            if (isAllSuccessful) {
                log.setResult(TaskResultEnum.SUCCESSFUL.value());
            } else if (isAllFailed) {
                log.setResult(TaskResultEnum.FAILED.value());
            } else {
                log.setResult(TaskResultEnum.PARTIAL_SUCCESSFUL.value());
            }

            // Update progress
            if (TransTypeEnum.RETRIEVE.value().equals(log.getTransType())) {
                // Retrieve tasks take progress from the first detail in the map's iteration order,
                // which parseScaleResults sets to a record count; other tasks use the middleware's
                // percentage.
                param.setProgress(param.getLogDetailMap().values().iterator().next().getProgress());
            } else {
                param.setProgress(xmlTaskResult.getProcessPercent());
            }
            param.setProgressChanged(true);

        } else if (TaskStatusEnums.EXECUTING.equals(xmlTaskResult.getTaskStatus())) {
            // Executing.

            boolean isProgressChanged = false;

            // Use file to push 0% before transmission, there is no scale result.
            if (TransTypeEnum.SEND.value().equals(log.getTransType())) {
                // While a send task executes, every poll counts as a progress change.
                isProgressChanged = true;
            }

            // Time to detect new scale data round.
            if (TransTypeEnum.RETRIEVE.value().equals(log.getTransType()) && xmlTaskResult.getProcessPercent() == 0) {
                // An executing retrieve task refreshes only while the middleware reports 0
                // percent; its other executing polls change nothing.
                isProgressChanged = true;
            }

            if (isProgressChanged) {
                MTTaskResultType.ScaleResults xmlScaleResults = xmlTaskResult.getScaleResults();
                if (xmlScaleResults == null || xmlScaleResults.getScaleResult().isEmpty()) {
                    logger.warn("No scales in the updated task result with xml task id : " + xmlTaskResult.getTaskID());
                } else {
                    parseScaleResults(xmlTaskResult, param.getLogDetailMap(), startTime, endTime, result,param.getRetrieveParam(),param);
                }

                // Update progress
                if (TransTypeEnum.RETRIEVE.value().equals(log.getTransType())) {
                    param.setProgress(param.getLogDetailMap().values().iterator().next().getProgress());
                } else {
                    param.setProgress(xmlTaskResult.getProcessPercent());
                }
                param.setProgressChanged(true);
            }

        }

        return true;
    }

    /**
     * Walks each scale result: sets that scale's times and error message, then, when retrieveParam
     * is null, its progress and result from the scale's own status, and sums succeeded, failed and
     * total counts over its commands. For read commands of a finished task it also loads the
     * retrieved data file into folders through the matching BatchWriter. The detail map must hold
     * an entry for each reported device ID; a missing one throws and ends in query's catch.
     */
    private void parseScaleResults(MTTaskResultType xmlTaskResult,
            Map<String, TaskTransLogDetail> logDetailMap, Date startTime, Date endTime,
            PollerResult result, RetrieveParam retrieveParam,PollerParam param) {
        // Both callers check that scale results exist and are non-empty before calling, so no null
        // check is made here.
        List<ScaleResult> scaleResultList = xmlTaskResult.getScaleResults().getScaleResult();
        for (ScaleResult xmlScaleResult : scaleResultList) {
            // Update scale start time and end time.
            Date scaleStartTime = null;
            String scaleStartTimeText = xmlScaleResult.getStartTime();
            // Empty text leaves the scale time null; only unparsable text falls back to the
            // task-level time, and the end time below works the same way.
            if (!StringUtils.isEmpty(scaleStartTimeText)) {
                try {
                    scaleStartTime = DateUtils.string2Date(scaleStartTimeText, "yyyy-MM-dd'T'HH:mm:ss");
                } catch (Exception e) {
                    logger.error("Failed to parse scale start time : " + scaleStartTimeText, e);
                    scaleStartTime = startTime;
                }
            }

            Date scaleEndTime = null;
            String scaleEndTimeText = xmlScaleResult.getEndTime();
            if (!StringUtils.isEmpty(scaleEndTimeText)) {
                try {
                    scaleEndTime = DateUtils.string2Date(scaleEndTimeText, "yyyy-MM-dd'T'HH:mm:ss");
                } catch (Exception e) {
                    logger.error("Failed to parse scale end time : " + scaleEndTimeText, e);
                    scaleEndTime = endTime;
                }
            }

            // Update scale status and return code.
            TaskTransLogDetail logDetail = logDetailMap.get(xmlScaleResult.getDeviceID());
            logDetail.setbDatetime(scaleStartTime);
            logDetail.seteDatetime(scaleEndTime);
            logDetail.setSkErrorMessage(CheckUtils.checkString(xmlScaleResult.getErrorMessage()));
            // Without a retrieve parameter the scale's own status and code decide its result; for
            // retrieves the result is set in the read branch below from the task-level return code
            // instead.
            if(retrieveParam==null){
                logDetail.setProgress(xmlScaleResult.getProcessPercent());
                if (TaskStatusEnums.COMPLETE.value().equals(xmlScaleResult.getTaskStatus())
                        || TaskStatusEnums.ERROR.value().equals(xmlScaleResult.getTaskStatus())) {
                    if (ReturnCodeEnums.OK.equals(xmlScaleResult.getReturnCode())) {
                        logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
                        result.getSuccessfulScaleList().add(logDetail.getScale());
                    } else {
                        logDetail.setResultDetail(parseReturnCode(xmlScaleResult.getReturnCode()));
                        // These four codes still store their result detail but count the scale as
                        // successful.
                        if(ReturnCodeEnums.SCALE_SPACE_FULL_ERROR.equals(xmlScaleResult.getReturnCode())
                                ||ReturnCodeEnums.DATA_NOT_SUPPORTED_ERROR.equals(xmlScaleResult.getReturnCode())
                                ||ReturnCodeEnums.PASSWORD_ERROR.equals(xmlScaleResult.getReturnCode())
                                ||ReturnCodeEnums.DATA_NOT_FOUND_ERROR.equals(xmlScaleResult.getReturnCode())                                    
                                ){
                            logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
                            result.getSuccessfulScaleList().add(logDetail.getScale());
                        }else{
                            logDetail.setResult(TaskResultEnum.FAILED.value());
                            result.getFailedScaleIdList().add(xmlScaleResult.getDeviceID());
                        }
                    }
                }
            }
            ScaleResult.CommandResults xmlCommandResults = xmlScaleResult.getCommandResults();
            // Without command results the scale's counts are left as they were.
            if (xmlCommandResults == null || xmlCommandResults.getCommandResult().isEmpty()) {
                logger.error("No command in the returned scale result with log id : " + logDetail.getTaskTransLog().getId());
            } else {
                // Counts are summed over all commands of this scale.
                int ok = 0;
                int ng = 0;
                int total = 0;
                for (CommandResult xmlCommandResult : xmlCommandResults.getCommandResult()) {
                    ok += xmlCommandResult.getSucceeded();
                    ng += xmlCommandResult.getFailed();
                    total += xmlCommandResult.getTotal();

                    // During a firmware update the text after the first comma and the character
                    // following it becomes the result text, so "Updating, 45%" becomes "45%"; text
                    // without a comma is used whole.
                    if (ControlTypeEnums.UPDATE.equals(xmlCommandResult.getControl())
                            && TaskStatusEnums.EXECUTING.equals(xmlTaskResult.getTaskStatus())
                            && DataTypeEnum.FIRMWARE.scaleKeyType().equals(xmlCommandResult.getCommandText())) {
                        String progressMessage = CheckUtils.checkString(xmlCommandResult.getOtherMessage());
                        if (progressMessage.contains(",")) {
                            progressMessage = progressMessage.substring(progressMessage.indexOf(",") + 2);
                        }
                        logDetail.setResultText(progressMessage);
                    }

                    if (ControlTypeEnums.READ_ALL.equals(xmlCommandResult.getControl())
                            || ControlTypeEnums.READ.equals(xmlCommandResult.getControl())) {
                        // While a BRAM read runs, the digits in its message replace both ok and
                        // total, discarding counts summed from earlier commands; "Read 120 rows"
                        // gives 120 for both.
                        if (TaskStatusEnums.EXECUTING.equals(xmlTaskResult.getTaskStatus())
                                && DataTypeEnum.BRAM.scaleKeyType().equals(xmlCommandResult.getCommandText())) {
                            String progressMessage = xmlCommandResult.getOtherMessage();
                            if (progressMessage != null) {
                                progressMessage = progressMessage.replaceAll("[^0-9]", "");
                                ok = CheckUtils.checkStringToInteger(progressMessage);
                                total = ok;
                            }
                        }
                        // For reads, progress is a record count, which parseTaskResults then
                        // copies to param for retrieve tasks.
                        logDetail.setProgress(total);

                        // Data is loaded only once the task is COMPLETE or ERROR; the scale's
                        // result here follows the task's return code, while the stored detail
                        // takes the scale's own code.
                        if (TaskStatusEnums.ERROR.equals(xmlTaskResult.getTaskStatus())
                                || TaskStatusEnums.COMPLETE.equals(xmlTaskResult.getTaskStatus())) {
                            if (ReturnCodeEnums.OK.equals(xmlTaskResult.getReturnCode())) {
                                logDetail.setResult(TaskResultEnum.SUCCESSFUL.value());
                                result.getSuccessfulScaleList().add(logDetail.getScale());
                            } else {
                                logDetail.setResult(TaskResultEnum.FAILED.value());
                                logDetail.setResultDetail(parseReturnCode(xmlScaleResult.getReturnCode()));
                                result.getFailedScaleIdList().add(xmlScaleResult.getDeviceID());
                            }

                            BatchWriter batchWriter = batchWriterMap.get(xmlCommandResult.getCommandText());
                            if (batchWriter == null) {
                                logger.error("No BatchWriter found for retrieve data type: " + xmlCommandResult.getCommandText());
                                // continue moves to the next command of this scale; the counts
                                // already added stay.
                                continue;
                            }

                            // Parse xml.
                            String resultPath = AbstractGenericTransmitter.XML_DIR_PATH + xmlTaskResult.getTaskID()
                                    + File.separator + "Output" + File.separator + xmlCommandResult.getDataFile();
                            File resultFile = new File(resultPath);
                            // result.xml dont exist in Output
                            if (!resultFile.exists()) {
                                logger.warn("Retrieved result file not found.");
                                continue;
                            }
                            
                            // The path is recorded per device ID only after the file is known to
                            // exist; a later command of the same scale replaces it in the map.
                            param.getDataFilePath().put(xmlScaleResult.getDeviceID(), resultPath);

                            Data data = null;
                            try {
                                data = (Data) unmarshaller.unmarshal(new StreamSource(resultFile));

                            } catch (Exception e) {
                                logger.error("Exception while parsing the retrieved data.", e);
                                // A data file that cannot be unmarshalled stops the whole poll,
                                // since the RuntimeException reaches query's catch.
                                throw new RuntimeException(e);
                            }

                            Date now = new Date();
                            String creator = logDetail.getTaskTransLog().getTask().getCreator();

                            // 需要额外处理的数据
                            if (param.getIsScaleData()==TransferTypeEnum.RetrivevAll.value().intValue()||param.getIsScaleData()==TransferTypeEnum.RetrieveDiffScale.value().intValue()) {
                                String scaleId = xmlScaleResult.getDeviceID();
                                if ("DIRECTORY".equals(retrieveParam.getCurrentContent().getDataType())) {
                                    batchWriter.convertFromProxy(
                                            data, now, BACKUP_FILE_DIC, -889,
                                            batchWriter.prepareRetrieveArgs(logDetail, retrieveParam.getCurrentContent()));
                                    try {
                                        // An empty type names the exported file scaleFileName.xml.
                                        exportXml(data, scaleId, "");
                                    } catch (XmlMappingException e) {
                                        logger.error("export" + retrieveParam.getCurrentContent().getDataType()+"error");
                                    } catch (IOException e) {
                                        logger.error("export" + retrieveParam.getCurrentContent().getDataType()+"error");
                                    }
                                }
                                if ("DEVICE_CONFIG".equals(retrieveParam.getCurrentContent().getDataType())) {
                                    batchWriter.convertFromProxy(
                                            data, now, BACKUP_FILE_DIC, -889,
                                            batchWriter.prepareRetrieveArgs(logDetail, retrieveParam.getCurrentContent()));
                                    try {
                                        exportXml(data, scaleId, "DEVICE_CONFIG");
                                    } catch (XmlMappingException e) {
                                        logger.error("export filedata error");
                                    } catch (IOException e) {
                                        logger.error("export filedata error");
                                    }
                                }

                                if ("ACCESS_RIGHTS".equals(retrieveParam.getCurrentContent().getDataType())) {
                                    batchWriter.convertFromProxy(
                                            data, now, BACKUP_FILE_DIC, -889,
                                            batchWriter.prepareRetrieveArgs(logDetail, retrieveParam.getCurrentContent()));
                                    // Only the config values are copied into a fresh Data before
                                    // export, so ACCESS_RIGHTS.xml holds nothing else from the
                                    // retrieved data.
                                    ObjectFactory objectFactory = new ObjectFactory();
                                    Data accessRightsData = objectFactory.createData();
                                    accessRightsData.getConfigValue().addAll(data.getConfigValue());

                                    try {
                                        exportXml(accessRightsData, scaleId, "ACCESS_RIGHTS");
                                    } catch (XmlMappingException e) {
                                        logger.error("export filedata error");
                                    } catch (IOException e) {
                                        logger.error("export filedata error");
                                    }
                                }
                            }
                            //RetrieveAll和RetrieveDiffScale情况下，不需要转换PLU,PRESETKEY,DjSettings
                            if(param.getIsScaleData()==TransferTypeEnum.RetrivevAll.value().intValue()||param.getIsScaleData()==TransferTypeEnum.RetrieveDiffScale.value().intValue()) {
                                // These two modes never reach the import below, whatever the data
                                // type.
                                continue;
                            }                            

                            // Save into temp folder.
                            int converted = batchWriter.convertFromProxy(
                                    data, now, -888, -889,
                                    batchWriter.prepareRetrieveArgs(logDetail, retrieveParam.getCurrentContent()));
                            logger.debug(converted + " records converted.");

                            String scaleType = xmlScaleResult.getScaleType();
                            // Check if the scale is Arch1 scale.
                            boolean isArchOne = ScaleUtils.isArchOneScale(scaleType);

                            // Retrieve key name.
                            if (DataTypeEnum.PRESETKEY.scaleKeyType().equals(xmlCommandResult.getCommandText())
                                    && !isArchOne && converted > 0) {
                                // Preset key reads from scales that are not isArchOne start key
                                // name retrieval with the first converted keyboard, the device ID,
                                // task ID and task creator.
                                PskKeyboard keyboard = ((PresetKeyBatchWriter) batchWriter)
                                    .getEntityWrapperList().get(0).getEntity();
                                pskKeyNameRetriever.startRetrieve(xmlScaleResult.getDeviceID(), keyboard,
                                    xmlTaskResult.getTaskID(), creator);
                            }
                            // A PLU read from such a scale only updates key titles, and break
                            // leaves the command loop, so the folder import below and any later
                            // commands of this scale are skipped; counts are still stored after
                            // the loop.
                            if (ControlTypeEnums.READ.equals(xmlCommandResult.getControl())
                                    && DataTypeEnum.PLU.scaleKeyType().equals(xmlCommandResult.getCommandText())
                                    && !isArchOne) {//PLU非标
                                // Update pskKeyName.
                                pskKeyNameRetriever.updatePskKeyTitle(
                                    ((PluBatchWriter) batchWriter).getEntityWrapperList());
                                break;
                            }

                            // Clear temp folder.
                            logger.debug("Clear temp folder.");
                            // From here the order is fixed: clear folder -888, batchCreate,
                            // optionally clear the destination, move folder -888 rows to the
                            // destination, merge by key fields, clear the writer's cache and touch
                            // the folder. Clearing the destination before the move keeps the new
                            // rows from being deleted with the old ones.
                            batchWriter.deleteByFolder(-888, null);

                            // Save into real folder.
                            int created = batchWriter.batchCreate();
                            logger.debug(created + " records created.");

                            boolean isClear = CheckUtils.checkShortToBoolean(retrieveParam.getIsClear(), false);
                            // The destination folder comes from the content currently being
                            // retrieved.
                            int destFolder = CheckUtils.checkInteger(retrieveParam.getCurrentContent().getFolderNo());
                            
                            // Delete destination folder data,(1) 清空数据.
                            if (isClear) {
                                logger.debug("Clear dest folder");
                                batchWriter.deleteByFolder(destFolder, null);
                            }

                            // Change folder no to destination folder.
                            logger.debug("Import isolated");
                            batchWriter.changeIsolatedFolderNo(-888, destFolder);

                            ImportTransType importTransType = importTransTypeService.find(logDetail.getTaskTransLog().getContentType());
                            if (importTransType != null) {
                                // pkFields is a comma-separated list, so "a,b" gives key fields a
                                // and b, passed to the merge with folder -888 and destFolder.
                                String[] keyFieldArray = StringUtils.commaDelimitedListToStringArray(importTransType.getPkFields());
                                if (importTransType.getTableName() != null) {//(2)归并目标FolderNo下面的同类型数据.
                                    batchWriter.mergeFieldsByFolder(importTransType.getTableName(), new ArrayList<String>(
                                            Arrays.asList(keyFieldArray)), -888, destFolder);
                                }
                            }
                            // The writer's cache is cleared whether or not a transfer type was
                            // found.
                            batchWriter.clearCache();

                            // Update folder status.
                            if (importTransType != null) {
                                batchWriter.touchFolder(importTransType.getId(), destFolder, creator);
                            }
                        }
                    }
                }

                // ok and ng are overwritten on each poll, but totalCount only grows, so it keeps
                // the largest total seen.
                logDetail.setOkCount(ok);
                logDetail.setNgCount(ng);
                if (logDetail.getTotalCount() < total) {
                    logDetail.setTotalCount(total);
                }
            }
        }
    }

    /**
     * Parse middleware return code.
     */
    private Integer parseReturnCode(ReturnCodeEnums code) {
        if (ReturnCodeEnums.OK.equals(code)) {
            return TaskResultEnum.SUCCESSFUL.value();
        } else if (ReturnCodeEnums.PROGRAM_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_PROGRAM_ERROR.value();
        } else if (ReturnCodeEnums.DATA_FILE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_DATAFILE_ERROR.value();
        } else if (ReturnCodeEnums.TASK_TYPE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_TASKTYPE_ERROR.value();
        } else if (ReturnCodeEnums.TASK_REPEAT_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_DUPLICATE_ERROR.value();
        } else if (ReturnCodeEnums.TASK_NOT_EXISTED_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_EXPIRED.value();
        } else if (ReturnCodeEnums.TRANSFER_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_TRANMISSION_ERROR.value();
        } else if (ReturnCodeEnums.SCALE_DATA_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SCALE_DATA_ERROR.value();
        } else if (ReturnCodeEnums.DATA_NOT_FOUND_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_DATA_NOT_FOUND_ERROR.value();
        } else if (ReturnCodeEnums.CONNECT_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SCLAE_CONNECTION_FAILED.value();
        } else if (ReturnCodeEnums.SERVICE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SERVICE_ERROR.value();
        } else if (ReturnCodeEnums.UNEXPECTED_STOP_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_UNEXPECTED_STOP_ERROR.value();
        } else if (ReturnCodeEnums.DATA_NOT_SUPPORTED_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_DATA_NOT_SUPPORTED_ERROR.value();
        } else if (ReturnCodeEnums.CANCELLED.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_CANCELED.value();
        } else if (ReturnCodeEnums.READ_FILE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_READ_FILE_ERROR.value();
        } else if (ReturnCodeEnums.NEED_RESTART.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_NEED_RESTART.value();
        } else if (ReturnCodeEnums.SCALE_NOT_SUPPORTED_DATA_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SCALE_NOT_SUPPORTED_DATA_ERROR.value();
        } else if (ReturnCodeEnums.PASSWORD_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_PASSWORD_ERROR.value();
        }else if (ReturnCodeEnums.SCALE_SPACE_FULL_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SCALE_SPACE_FULL_ERROR.value();
        }else if (ReturnCodeEnums.SCALE_TYPE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SCALE_TYPE_ERROR.value();
        }else if (ReturnCodeEnums.DATA_REPEATED_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_DATA_REPEATED_ERROR.value();
        }else if (ReturnCodeEnums.SAVE_FILE_ERROR.equals(code)) {
            return TaskResultDetailEnum.MIDDLEWARE_SAVE_FILE_ERROR.value();
        }
        return TaskResultDetailEnum.MIDDLEWARE_OTHER_ERROR.value();
    }
    
    /**
     * Writes obj as UTF-8 XML to XML_TEMP_DIC_PATH/<xmlTaskId>/<type>.xml, or to scaleFileName.xml
     * when type is the empty literal. Callers pass the scale's device ID as xmlTaskId, so
     * DEVICE_CONFIG for scale S01 lands in fileDic/S01/DEVICE_CONFIG.xml. A null object or empty
     * ID writes nothing.
     */
    protected void exportXml(Object obj, String xmlTaskId, String type)
            throws XmlMappingException, IOException {
        if (obj == null || StringUtils.isEmpty(xmlTaskId)) {
            return;
        }
        String filePath = "";
        
        if(type!=""){
            filePath = XML_TEMP_DIC_PATH + xmlTaskId
                + File.separator + type + ".xml";
        }else{
            filePath = XML_TEMP_DIC_PATH + xmlTaskId
                    + File.separator+ "scaleFileName" + ".xml";
        }

        Writer writer = null;
        try {
            // 删除存在的旧文件 创建新文件
            File f = FileUtils.createFile(new File(filePath));
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f),
                    "UTF-8"));
            marshaller.marshal(obj, new StreamResult(writer));

        } finally {
            // The writer is closed in finally so the file handle is released even when marshalling
            // throws; the exception still propagates to the caller.
            if (writer != null) {
                writer.close();
            }
        }
    }

}
