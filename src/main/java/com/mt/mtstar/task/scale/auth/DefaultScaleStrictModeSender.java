/*
 * Pushes two configuration values, forced authentication enabled and secure type force obscured,
 * to a batch of scales in one native call. All the given scales go into a single task, and each
 * scale gets a send command carrying both values. The task is marshalled to XML by the JAXB
 * marshaller and handed as a string to the native scale library through JNA. The native result is
 * only logged, failures are logged and swallowed, and the returned native memory is released
 * afterwards.
 */
package com.mt.mtstar.task.scale.auth;

import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.scaleproxy.Command;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.MTArchOneData;
import com.mt.mtstar.domain.scaleproxy.MTTask;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.CommandConverter;
import com.mt.mtstar.domain.scaleproxy.converter.ScaleConverter;
import com.mt.mtstar.domain.scaleproxy.converter.TaskConverter;
import com.mt.mtstar.task.group.scaletrans.MtScaleKeyApi;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.io.StringWriter;
import java.util.Collection;

import javax.annotation.Resource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Marshaller;
import org.springframework.stereotype.Component;

@Component("scaleStrictModeSender")
public class DefaultScaleStrictModeSender implements ScaleStrictModeSender {
	private static final Logger logger = LoggerFactory.getLogger(DefaultScaleStrictModeSender.class);
	
	private static final String FORCE_AUTH_KEY = "Platform.ForceAuthentication";
	private static final String FORCE_AUTH_VALUE = "Enable";
	
	private static final String SECURE_TYPE_KEY = "Platform.SecureType";
	private static final String SECURE_TYPE_VALUE = "ForceObscured";

	@Resource(name = "jaxb2Marshaller")
	private Marshaller marshaller;
	
	@Resource
	protected TaskConverter taskConverter;
	@Resource
	protected CommandConverter commandConverter;

	@Override
	public void forceObscured(Collection<Scale> scales) {
		// The collection must not be null; an empty one returns before any task is built or any
		// native call is made.
		if (scales.isEmpty()) {
			return;
		}
		
		Pointer pointer = null;
		
		try {
			MTTask xmlTask = taskConverter.createTask(0);
			ObjectFactory factory = new ObjectFactory();
			
			// The scales container must exist before the loop below appends to it.
			xmlTask.setScales(factory.createMTTaskScales());
			ScaleConverter converter = new ScaleConverter();
			
			for (Scale s : scales) {
				Command command = commandConverter.convert(ConfigValue.class,
						ConfigValue.class.getSimpleName(),
						TransTypeEnum.SEND,
						false,
						true, 
						s.getId(),
						s.getScaleIp(),
						s.getScaleNo(),
						null);
				command.setDataFile(null);

				MTArchOneData data = factory.createMTArchOneData();
				
				ConfigValue configValue = factory.createConfigValue();
				configValue.setName(FORCE_AUTH_KEY);
				configValue.setValue(FORCE_AUTH_VALUE);
				
				ConfigValue secureTypeValue = factory.createConfigValue();
				secureTypeValue.setName(SECURE_TYPE_KEY);
				secureTypeValue.setValue(SECURE_TYPE_VALUE);
				
				data.getConfigValue().add(configValue);
				data.getConfigValue().add(secureTypeValue);
				
				command.setData(data);
				
				// The entity is converted to its proxy form, and the command built above is
				// appended to that proxy's command list, so the XML nests each command under its
				// own scale.
				com.mt.mtstar.domain.scaleproxy.Scale scale = (com.mt.mtstar.domain.scaleproxy.Scale) converter.convertToProxy(s, null).getData();
				scale.getCommands().getCommand().add(command);
				
				xmlTask.getScales().getScale().add(scale);
			}
			
			StringWriter writer = new StringWriter();
			marshaller.marshal(xmlTask, new StreamResult(writer));

			logger.debug("Start to send force obscured configurations.");
			
			// The task ID and the XML travel as wide strings; the returned pointer refers to
			// native memory holding the result, which has to be released through Free.
			pointer = MtScaleKeyApi.INSTANCE.ExecuteTaskInStringW(
					new WString(xmlTask.getTaskID()), new WString(writer.toString()), (byte)0x01);
			
			writer.close();
			
			String ret = pointer.getWideString(0);
			logger.debug("Receive force obscured configurations result : " + ret);
		} catch (Throwable e) {
			logger.error("Exception sending force obscured configurations.", e);
		} finally {
			// The pointer is non-null only when the native call returned, so Free runs only on
			// memory the library handed back, even if reading the result failed.
			if (pointer != null) {
				try {
					MtScaleKeyApi.INSTANCE.Free(pointer);
				} catch (Throwable e) {
					logger.error("Exception while freeing pointer.", e);
				}
			}
		}
	}

}
