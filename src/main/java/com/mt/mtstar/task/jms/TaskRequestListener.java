/*
 * Parses the body of each JMS text message as JSON into a TaskBean and passes it, wrapped in a
 * TaskHeader, to the task scheduler, which runs it on its executor.
 */
package com.mt.mtstar.task.jms;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mt.mtstar.domain.jms.TaskBean;
import com.mt.mtstar.domain.jms.TaskHeader;
import com.mt.mtstar.task.scheduler.TaskScheduler;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Takes a task request (a TaskBean as JSON text) and hands it to the task scheduler.
 */
@Component("taskRequestListener")
public class TaskRequestListener implements MessageListener {
    private static final Logger logger = LoggerFactory.getLogger(TaskRequestListener.class);

    @Resource
    private TaskScheduler taskScheduler;

    @Override
    public void onMessage(Message msg) {
        try {
            // A message of any other type is dropped without a log entry.
            if (msg instanceof TextMessage) {
                ObjectMapper jsonMapper = new ObjectMapper();
                // Property names match regardless of case and unknown properties are ignored, so
                // extra or differently cased JSON fields do not fail the parse.
                jsonMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
                jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                TaskBean bean = jsonMapper.readValue(((TextMessage) msg).getText(), TaskBean.class);
                taskScheduler.schedule(new TaskHeader(bean));
            }
        } catch (Throwable e) {
            // Any failure, including malformed JSON or an error from the scheduler, is only
            // logged; catching Throwable keeps it from propagating out of onMessage.
            logger.error("Exception while handling task request message.", e);
        }
    }
}
