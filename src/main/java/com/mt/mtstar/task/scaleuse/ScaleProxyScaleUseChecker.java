/*
 * Fetches device status for a batch of scales through a native library. It builds one task with a
 * DeviceStatus retrieve command per scale, marshals it to XML, and passes it to
 * ExecuteTaskInStringW. The wide-string reply is unmarshalled into an MTTaskResult, and each
 * scale's reported data is copied onto the matching input Scale object. Only scales with a
 * complete, OK result are returned. Every failure is logged, never thrown, and the native result
 * pointer is freed in every case.
 */
package com.mt.mtstar.task.scaleuse;

import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.common.util.ScaleUtils;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.scaleproxy.Command;
import com.mt.mtstar.domain.scaleproxy.DeviceStatus;
import com.mt.mtstar.domain.scaleproxy.MTTask;
import com.mt.mtstar.domain.scaleproxy.MTTaskResult;
import com.mt.mtstar.domain.scaleproxy.MTTaskResultType;
import com.mt.mtstar.domain.scaleproxy.ReturnCodeEnums;
import com.mt.mtstar.domain.scaleproxy.ScaleResult;
import com.mt.mtstar.domain.scaleproxy.TaskStatusEnums;
import com.mt.mtstar.domain.scaleproxy.converter.CommandConverter;
import com.mt.mtstar.domain.scaleproxy.converter.ScaleConverter;
import com.mt.mtstar.domain.scaleproxy.converter.TaskConverter;
import com.mt.mtstar.task.group.scaletrans.MtScaleKeyApi;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("scaleUseChecker")
public class ScaleProxyScaleUseChecker implements ScaleUseChecker {

    private static final Logger logger = LoggerFactory.getLogger(ScaleProxyScaleUseChecker.class);

    /**
     * Source pattern of the date half of the calibration string; it is stored reformatted as
     * yyyy-MM-dd.
     */
    private static final String DATE_FORMAT_SOURCE_CALIBRATION_DATE = "dd.MM.yyyy";

    /**
     * The same JAXB bean serves both directions: task out, result in.
     */
    @Resource(name = "jaxb2Marshaller")
    private Marshaller marshaller;
    @Resource(name = "jaxb2Marshaller")
    private Unmarshaller unmarshaller;

    @Resource
    protected TaskConverter taskConverter;

    @Resource
    protected CommandConverter commandConverter;

    @Override
    public List<Scale> checkUse(Collection<Scale> scales) {
        List<Scale> ret = new ArrayList<Scale>();
        // Null or empty input returns an empty list without touching the native library.
        if (scales == null || scales.size() == 0) return ret;

        // Declared outside the try so the finally block can free it even when parsing fails.
        Pointer ptr = null;
        try {
            MTTask task = taskConverter.createScaleUseTask();
            // Results carry only a device id, so this map leads them back to the input objects. A
            // duplicate id keeps the later scale.
            HashMap<String, Scale> scalesIdMap = new HashMap<String, Scale>();

            ScaleConverter scaleConverter = new ScaleConverter();
            //把input的Scale对象转换为task对象
            for (Scale scale : scales) {
                // Each scale gets exactly one command, which is why its result is read at index 0
                // further down.
                Command command = commandConverter.convert(DeviceStatus.class, DeviceStatus.class.getSimpleName(),
                        TransTypeEnum.RETRIEVE, false, false, scale.getId(), scale.getScaleIp(),
                        scale.getScaleNo(), null);

                com.mt.mtstar.domain.scaleproxy.Scale proxyScale = scaleConverter.convertToProxy(scale, null).getData();
                proxyScale.getCommands().getCommand().add(command);
                task.getScales().getScale().add(proxyScale);

                scalesIdMap.put(scale.getId(), scale);
            }

            //准备调用
            StringWriter taskXML = new StringWriter();
            marshaller.marshal(task, new StreamResult(taskXML));
            logger.debug("Start to check scale use status.");

            // Task id and XML go over as wide strings. The returned pointer references a
            // wide-character result string owned by the native side and released through Free.
            ptr = MtScaleKeyApi.INSTANCE.ExecuteTaskInStringW(new WString(task.getTaskID()),
                    new WString(taskXML.toString()), (byte) 1);
            taskXML.close();

            // Reads the null-terminated wide string starting at offset 0 of the returned memory.
            String strResult = ptr.getWideString(0);
            logger.debug("Receive scale use status : " + strResult);

            //返回结果
            StringReader taskResultReader = new StringReader(strResult);
            MTTaskResult taskResult = (MTTaskResult) unmarshaller.unmarshal(new StreamSource(taskResultReader));
            taskResultReader.close();

            // One timestamp and one pair of formatters, local to this call, are shared by every
            // scale in the batch.
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_SOURCE_CALIBRATION_DATE);
            SimpleDateFormat targetSdf = new SimpleDateFormat("yyyy-MM-dd");

            // An ERROR task still has its per-scale results examined, so scales that succeeded are
            // reported; any other task status is logged as a failure.
            if (TaskStatusEnums.COMPLETE.equals(taskResult.getTaskStatus()) ||
                    TaskStatusEnums.ERROR.equals(taskResult.getTaskStatus())) {
                MTTaskResultType.ScaleResults scaleResults = taskResult.getScaleResults();
                if (scaleResults != null && scaleResults.getScaleResult().size() > 0) {
                    for (ScaleResult scaleResult : scaleResults.getScaleResult()) {
                        // A scale counts only if its own status is complete and its return code is
                        // OK; otherwise it is warned about and left out.
                        if (TaskStatusEnums.COMPLETE.value().equals(scaleResult.getTaskStatus()) &&
                                ReturnCodeEnums.OK.equals(scaleResult.getReturnCode())) {
                            if (scaleResult.getCommandResults() != null &&
                                    scaleResult.getCommandResults().getCommandResult().size() > 0) {
                                if (scaleResult.getCommandResults().getCommandResult().get(0).getData() != null &&
                                        scaleResult.getCommandResults().getCommandResult().get(0).getData()
                                                .getDeviceStatus().size() > 0) {
                                    // Only the first DeviceStatus of the single command is used.
                                    DeviceStatus status = scaleResult.getCommandResults().getCommandResult().get(0)
                                            .getData().getDeviceStatus().get(0);
                                    // The returned list holds these same input instances, changed
                                    // in place.
                                    Scale scale = scalesIdMap.get(scaleResult.getDeviceID());

                                    scale.setGetInfoDatetime(now);
                                    scale.setMac(status.getScaleMac());
                                    scale.setPrintLen(status.getCurrentPrintMiles());
                                    scale.setSoftVersion(status.getApplicationVersion());
                                    scale.setUsedPluCount(status.getPluRecords());
                                    scale.setUsedEtCount(status.getETRecords());
                                    scale.setPluCapacity(status.getPluCapacity());
                                    scale.setEtCapacity(status.getETCapacity());
                                    scale.setPresetkeyImageMissed(status.getPresetKeyImageMissed());

                                    // 地区解析
                                    String scaleType = scale.getScaleType().getId();
                                    scale.setCountryInfo(status.getCountryName());
                                    scale.setRegionInfo(ScaleUtils.checkRegion(scaleType, status.getCountryName()));

                                    //秤sv、ucid、usid三个信息处理
                                    scale.setImageVersion(status.getImageVersion());
                                    scale.setLpsTps(ScaleUtils.checkTpsLps(scaleType, status.getImageVersion()));
                                    scale.setUcid(status.getUCID());
                                    scale.setOpenmarketChainstore(
                                            ScaleUtils.checkOpenMarketChainStore(scaleType, status.getUCID(), status.getImageVersion()));
                                    scale.setSerialNo(status.getUSID());

                                    // Calibration has the shape "count x date". For example, "7 x
                                    // dd.MM.yyyy" gives count 7 and the reformatted date. Other
                                    // shapes leave both fields unchanged. An unparsable count or
                                    // date is logged, and the scale is still returned.
                                    if (!StringUtils.isEmpty(status.getCalibration()) && status.getCalibration().contains("x")) {
                                        // A string with two or more "x" splits into more than two
                                        // pieces and is skipped.
                                        String[] result = status.getCalibration().split("x");
                                        if (result.length == 2) {
                                            try {
                                                // The count is stored before the date is parsed, so
                                                // a bad date still leaves the new count in place.
                                                scale.setCalibrationCount(Integer.valueOf(result[0].trim()));
                                                Date calibrationDate = sdf.parse(result[1]);
                                                scale.setCalibrationDate(targetSdf.format(calibrationDate));
                                            } catch (Exception e) {
                                                logger.error("Exception while parsing the calibration : " + status.getCalibration(), e);
                                            }
                                        }
                                    }
                                    // Only scales that reach this point end up in the result.
                                    ret.add(scale);
                                } else {
                                    logger.error("Failed to check scale use status. No DeviceStatus Data : " + strResult);
                                }
                            } else {
                                logger.error("Failed to check scale use status. Empty CommandResults : " + strResult);
                            }
                        } else {
                            Scale scale = scalesIdMap.get(scaleResult.getDeviceID());
                            logger.warn(String.format("Status and return code of scale %1$s[%2$s] is not ok: [%3$s], [%4$s]",
                                    scale.getScaleNo(), scale.getScaleIp(), scaleResult.getTaskStatus(), scaleResult.getReturnCode().toString()));
                        }
                    }
                } else {
                    logger.error("Failed to check scale use status. Empty ScaleResults : " + strResult);
                }
            } else {
                logger.error("Failed to check scale use status. MTTask failed : " + strResult);
            }
        } catch (Exception ex) {
            // Any failure, including in the native call or unmarshalling, ends the batch; scales
            // already added are still returned.
            logger.error("Exception while checking the scale use status.", ex);
        } finally {
            if (ptr != null) {
                try {
                    // Runs whether or not parsing succeeded; catching Throwable keeps a failed
                    // free from replacing the return value.
                    MtScaleKeyApi.INSTANCE.Free(ptr);
                } catch (Throwable x) {
                    logger.error("Exception while freeing pointer.", x);
                }
            }
        }
        return ret;
    }
}
