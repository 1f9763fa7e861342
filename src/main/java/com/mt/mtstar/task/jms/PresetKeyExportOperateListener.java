/*
 * Handles a JMS text message that asks for preset keyboards to be exported to an XML file, and
 * replies with whether it worked. onMessage reads the JSON body into a PresetKeyExportedBean.
 * exportPresetKey then loads each listed keyboard through PskKeyboardService, splits self-service
 * pages into separate keyboards, converts the list into a Data proxy with two config values, and
 * marshals it as UTF-8 XML to the requested path. The boolean result is sent back through
 * JmsSender.
 */
package com.mt.mtstar.task.jms;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.common.constant.PskPageTypeEnum;
import com.mt.mtstar.common.util.FileUtils;
import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.PskPage;
import com.mt.mtstar.domain.jms.PresetKeyExportedBean;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.service.basicdata.PskKeyboardService;
import com.mt.mtstar.service.device.ScaleOnlineLogService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Marshaller;

public class PresetKeyExportOperateListener implements MessageListener {
    private static final Logger logger = LoggerFactory.getLogger(PresetKeyExportOperateListener.class);

    @Resource
    private PskKeyboardService pskKeyboardService;
    @Resource
    private ScaleOnlineLogService scaleOnlineLogService;
    @Resource(name = "jaxb2Marshaller")
    private Marshaller marshaller;
    @Resource
    private JmsSender jmsSender;

    @Override
    public void onMessage(Message msg) {
        try {
            if(msg instanceof TextMessage) {
                TextMessage tm = (TextMessage)msg;
                // Property names match regardless of case and unknown JSON properties are ignored,
                // so extra fields in the message do not break parsing.
                ObjectMapper jsonMapper = new ObjectMapper();
                jsonMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
                jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                String json = tm.getText();
                PresetKeyExportedBean bean = jsonMapper.readValue(json, PresetKeyExportedBean.class);
                boolean isOk = exportPresetKey(bean);
                jmsSender.sendExportPresetKeyResult(isOk);
            }
        } catch (Throwable e) {
            logger.error("Exception while handling scale list updated message.", e);
        }
    }

    private boolean exportPresetKey(PresetKeyExportedBean presetKeyExportedBean){
        try {
            List<PskKeyboard> pskKeyboards = new ArrayList<>();
            // A null bean, or a missing or empty ID list, fails at once with false.
            if(presetKeyExportedBean == null || presetKeyExportedBean.getKeyboardIdList() == null || presetKeyExportedBean.getKeyboardIdList().size() <= 0) {
                return false;
            }

           for(String pskKeyboardId : presetKeyExportedBean.getKeyboardIdList()) {
               // IDs that find no keyboard are skipped without error.
               PskKeyboard pskKeyboard = pskKeyboardService.find(pskKeyboardId);
               if(pskKeyboard != null) {
                   pskKeyboards.add(pskKeyboard);

                   //self service pages go into a separate keyboard; a keyboard left without other pages is dropped
                   List<PskKeyboard> selfServiceKeyboards = new ArrayList<>();
                   List<PskKeyboard> deleteKeyboards = new ArrayList<>();
                   // Self-service pages are taken out of the page list obtained here, and the
                   // emptiness check below is made on what remains.
                   List<PskPage> pskPages = pskKeyboard.getPskPages();
                   List<PskPage> selfServicePages = new ArrayList<>();
                   for (PskPage pskPage : pskPages) {
                       if (PskPageTypeEnum.PLU_SELF_SERVICE.value().equals(pskPage.getPageType())) {
                           selfServicePages.add(pskPage);
                       }
                   }
                   pskPages.removeAll(selfServicePages);
                   if (pskPages.isEmpty()) {  //need to remove
                       deleteKeyboards.add(pskKeyboard);
                   }
                   if (!selfServicePages.isEmpty()) { //self service pages were in the original keyboard
                       // The copy gets a fresh random id and only the self-service pages, and it
                       // is inserted at index 0. With IDs A (normal and self-service pages) then B
                       // (self-service pages only), the list ends as [copy of B, copy of A, A],
                       // because B itself is removed as it has no other pages.
                       PskKeyboard selfServiceKeyboard = pskKeyboard.clone();
                       selfServiceKeyboard.setId(UUID.randomUUID().toString());
                       selfServiceKeyboard.setPskPages(selfServicePages);
                       selfServiceKeyboards.add(selfServiceKeyboard);
                   }
                   if (!selfServiceKeyboards.isEmpty()) {
                       pskKeyboards.addAll(0, selfServiceKeyboards);
                   }
                   pskKeyboards.removeAll(deleteKeyboards);
               }
           }

           // If no keyboard is left, nothing is written and false is returned.
           if(pskKeyboards.size() <= 0) {
               return false;
           }

            Data data = pskKeyboardService.convertToProxy(pskKeyboards);
            List<ConfigValue> configValueList = new ArrayList<>();
            ConfigValue deviceTypeValue = new ConfigValue();
            deviceTypeValue.setName("Platform.DeviceType");
            // Device type and keyboard name come from the first list entry. When any self-service
            // copy was made, that entry is the copy from the last such keyboard. The import
            // listener reads these same two names back.
            deviceTypeValue.setValue(pskKeyboards.get(0).getKeyboardType().getId());
            ConfigValue keyboardNameValue = new ConfigValue();
            keyboardNameValue.setName("Keyboard.Name");
            keyboardNameValue.setValue(pskKeyboards.get(0).getKeyboardName());
            configValueList.add(deviceTypeValue);
            configValueList.add(keyboardNameValue);
            data.getConfigValue().addAll(configValueList);
            Writer writer = null;
            // The target file is prepared by FileUtils.createFile from the path in the message,
            // and the writer is closed in finally whether or not marshalling succeeds.
            File file = FileUtils.createFile(new File(presetKeyExportedBean.getFilePath()));
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                marshaller.marshal(data, new StreamResult(writer));
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
            return true;
        } catch (Exception e) {
            logger.error("error in outputing xml files." + e);
            return false;
        }
    }
}
