/*
 * The public methods are thin wrappers. Each one only picks the message type name and hands its
 * argument to send, so every kind of message shares one destination, one serializer and one error
 * path. The destination comes from the jms.status.destination property. The two preset-key methods
 * wrap their flag in a one-entry map, so their body is an object rather than a bare boolean.
 */
package com.mt.mtstar.common.util.jms;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.domain.business.AccessRights;
import com.mt.mtstar.domain.business.ScaleDirectory;
import com.mt.mtstar.domain.jms.TaskExecBean;
import com.mt.mtstar.domain.jms.TransStatusBean;

import java.util.Collections;

import javax.annotation.Resource;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Component;

/**
 * Publishes status messages to the status destination. Each message is the JSON of its argument
 * in a TextMessage whose string property "messageType" names the kind of message. A failure is
 * logged and never thrown to the caller.
 */
@Component("jmsSender")
public class JmsSender {

	private static final Logger logger = LoggerFactory.getLogger(JmsSender.class);
	private static final String MESSAGE_TYPE = "messageType";

	@Resource
	private JmsTemplate jmsTemplate;

	@Value("${jms.status.destination}")
	private String destination;

	/**
	 * One mapper serves every send. Jackson's ObjectMapper can be used from several threads once
	 * it is configured, and it is never reconfigured here.
	 */
	private final ObjectMapper jsonMapper = new ObjectMapper();

	/**
	 * Body {"result":true|false}.
	 */
	public void sendImportPresetKeyResult(boolean result) {
		send("ImportPresetKeyResult", Collections.singletonMap("result", result));
	}

	/**
	 * Body {"result":true|false}.
	 */
	public void sendExportPresetKeyResult(boolean result) {
		send("ExportPresetKeyResult", Collections.singletonMap("result", result));
	}

	public void sendDirectoryRetrieve(ScaleDirectory directory) {
		send("DirectoryRetrieve", directory);
	}

	public void sendAccessRightsRetrieve(AccessRights business) {
		send("AccessRightsRetrieve", business);
	}

	public void sendTransmissionUpdated(TransStatusBean bean) {
		send("TransmissionUpdated", bean);
	}

	public void sendTaskExecUpdated(TaskExecBean bean) {
		send("TaskExecUpdated", bean);
	}

	private void send(String messageType, Object body) {
		try {
			// The body is serialized before jmsTemplate.send, so a body Jackson cannot write fails
			// at this point and no message is sent.
			String json = jsonMapper.writeValueAsString(body);
			// The callback gets its session from the template, which creates the text message and
			// sets its type property just before sending.
			jmsTemplate.send(destination, session -> {
				TextMessage message = session.createTextMessage(json);
				message.setStringProperty(MESSAGE_TYPE, messageType);
				return message;
			});
		} catch (Exception e) {
			// A broker or serialization failure stops here, so the caller's own work goes on
			// without a status message.
			logger.error("Exception sending " + messageType + " message.", e);
		}
	}
}
