/*
 * Handles a JMS text message that asks for preset keyboards to be imported from an XML file, and
 * replies with whether it worked. onMessage parses the JSON body. importPresetKey then unmarshals
 * the file at the given path into a Data proxy, reads the device type and keyboard name from its
 * config values, and converts the content to PskKeyboard entities. It passes these first to
 * deleteByKey and then to batchCreate. The outcome is sent back through JmsSender.
 */
package com.mt.mtstar.task.jms;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.jms.PresetKeyExportedBean;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.basicdata.PskKeyboardService;
import com.mt.mtstar.service.device.ScaleOnlineLogService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Unmarshaller;

public class PresetKeyImportOperateListener implements MessageListener {
    private static final Logger logger = LoggerFactory.getLogger(PresetKeyImportOperateListener.class);

    @Resource
    private PskKeyboardService pskKeyboardService;
    @Resource
    private ScaleOnlineLogService scaleOnlineLogService;
    @Resource(name = "jaxb2Marshaller")
    private Unmarshaller unmarshaller;
    @Resource
    private JmsSender jmsSender;

    @Override
    public void onMessage(Message msg) {
        try {
            if (msg instanceof TextMessage) {
                TextMessage tm = (TextMessage) msg;
                ObjectMapper jsonMapper = new ObjectMapper();
                jsonMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
                jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                String json = tm.getText();
                PresetKeyExportedBean bean = jsonMapper.readValue(json, PresetKeyExportedBean.class);
                boolean isOk = importPresetKey(bean);
                jmsSender.sendImportPresetKeyResult(isOk);
            }
        } catch (Throwable e) {
            logger.error("Exception while handling scale list updated message.", e);
        }
    }

    private boolean importPresetKey(PresetKeyExportedBean presetKeyExportedBean){
        try {
            File file = new File(presetKeyExportedBean.getFilePath());
            // A missing file is logged as a warning and reported as false before anything is
            // parsed.
            if(!file.exists()) {
                logger.warn("PresetKeys xml not found.");
                return false;
            }

            Data data = (Data)unmarshaller.unmarshal(new StreamSource(file));
            // Documents without config values or preset definitions are rejected.
            if(data == null || data.getConfigValue() == null || data.getPresetDefinition() == null) {
                return false;
            }

            //judge whether same name and type
            List<Object> retrieveArgs = new ArrayList<>();
            String typeId = "";
            String keyboardName = "";
            // Both names default to an empty string when absent, and if several entries share a
            // name the last one wins. A config value with a null name throws, which ends in false.
            for(ConfigValue configValue : data.getConfigValue()) {
                if(configValue.getName().equals("Platform.DeviceType")) {
                    typeId = configValue.getValue();
                } else if (configValue.getName().equals("Keyboard.Name")) {
                    keyboardName = configValue.getValue();
                }
            }
            retrieveArgs.add(typeId);
            retrieveArgs.add(keyboardName);
            Date now = new Date();
            // The current time, two zeros and the [typeId, keyboardName] pair are passed to the
            // conversion, in that order.
            List<EntityWrapperBean<PskKeyboard>> entities = pskKeyboardService.convertFromProxy(data, now, 0, 0, retrieveArgs);
            List<PskKeyboard> pskKeyboards = new ArrayList<>();
            for(EntityWrapperBean<PskKeyboard> wrapper : entities) {
                pskKeyboards.add(wrapper.getEntity());
            }
            // deleteByKey runs before batchCreate on the same entities, so a failure during
            // creation is reported as false after the delete call has already run.
            pskKeyboardService.deleteByKey(pskKeyboards);
            pskKeyboardService.batchCreate(pskKeyboards);
            return true;
        } catch (Exception e) {
            // Unmarshalling and service errors are logged as text and reported as false.
            logger.error("Exception while parsing the PresetKeys xml." + e);
            return false;
        }
    }
}
