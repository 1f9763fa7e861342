package com.mt.mtstar.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the task server: loads the application context, whose scheduled tasks and JMS listeners
 * then do the work, and keeps running until the process is stopped.
 */
public class TaskServer {
	private static final Logger logger = LoggerFactory.getLogger(TaskServer.class);

	public static void main(String[] args) throws InterruptedException {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		context.registerShutdownHook();
		logger.info("Task server started.");
		Thread.currentThread().join();
	}
}
