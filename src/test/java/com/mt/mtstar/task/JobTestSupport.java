package com.mt.mtstar.task;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.common.constant.ScaleSelectTypeEnum;
import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleType;
import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.scaleproxy.Data;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.TextMessage;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.transform.stream.StreamSource;

import org.junit.Assume;
import org.junit.runner.RunWith;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.oxm.Unmarshaller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs the jobs through the program's own context: H2 in memory, the in-process broker and the
 * scale-key stand-in. Test scales answer on a local port, so the status check keeps them online.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class JobTestSupport {
	protected static final String STATUS = "mtstar.status";
	private static ServerSocket scaleSocket;
	/** The creator of the tasks run(...) stores. */
	protected String creator = "admin";

	@PersistenceContext
	protected EntityManager em;
	@Resource
	protected PlatformTransactionManager transactionManager;
	@Resource
	protected JmsTemplate jmsTemplate;
	@Resource(name = "jaxb2Marshaller")
	protected Unmarshaller unmarshaller;

	protected static synchronized int scalePort() throws Exception {
		if (scaleSocket == null) {
			scaleSocket = answering(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		}
		return scaleSocket.getLocalPort();
	}

	/** Accepts and drops every connection, so the port keeps answering however often it is probed. */
	private static ServerSocket answering(ServerSocket socket) {
		Thread acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					socket.accept().close();
				} catch (IOException e) {
					// closed
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
		return socket;
	}

	protected void save(Object... entities) {
		new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
			for (Object entity : entities) {
				em.merge(entity);
			}
		});
	}

	protected <T> List<T> query(Class<T> type, String jpql, Object... params) {
		return new TransactionTemplate(transactionManager).execute(s -> {
			javax.persistence.TypedQuery<T> q = em.createQuery(jpql, type);
			for (int i = 0; i < params.length; i++) {
				q.setParameter(i + 1, params[i]);
			}
			return q.getResultList();
		});
	}

	/** An enabled, online, transmittable, identified and monitored scale of store "S1". */
	protected Scale scale(String scaleTypeId) throws Exception {
		Scale scale = new Scale();
		scale.setId(UUID.randomUUID().toString());
		scale.setStoreNo("S1");
		scale.setScaleNo(1);
		scale.setScaleIp("127.0.0.1");
		scale.setScalePort(scalePort());
		ScaleType type = new ScaleType();
		type.setId(scaleTypeId);
		scale.setScaleType(type);
		scale.setFolderNo(0);
		scale.setIsEnabled(OnOffEnum.ON.value());
		scale.setOnlineStatus(ScaleOnlineStatusEnum.ONLINE.value());
		scale.setIsTransmit(OnOffEnum.ON.value());
		scale.setIsIdentified(OnOffEnum.ON.value());
		scale.setMonitorFlag(OnOffEnum.ON.value());
		save(scale);
		return scale;
	}

	/** An enabled category, not saved yet. */
	protected Category category(int no, int folderNo) {
		Category c = new Category();
		c.setId(UUID.randomUUID().toString());
		c.setCategoryNo(no);
		c.setName("Category " + no);
		c.setFolderNo(folderNo);
		c.setmDatetime(new Date());
		c.setIsEnabled(OnOffEnum.ON.value());
		return c;
	}

	/** Saves enabled categories 1..count in a folder of the caller's own. */
	protected void saveCategories(int folderNo, int count) {
		for (int no = 1; no <= count; no++) {
			save(category(no, folderNo));
		}
	}

	/** A saved department of the default folder. */
	protected Dept dept(int no) {
		Dept d = new Dept();
		d.setId(UUID.randomUUID().toString());
		d.setDeptNo(no);
		d.setFolderNo(0);
		save(d);
		return d;
	}

	/** The scale as the database holds it now. */
	protected Scale reload(Scale scale) {
		return query(Scale.class, "select s from Scale s where s.id = ?1", scale.getId()).get(0);
	}

	/**
	 * Answers on a fixed local port (as a legacy scale's protocol ports 2305 and 3001 answer);
	 * skips the test when the port cannot be had.
	 */
	protected static ServerSocket listen(int port) throws Exception {
		try {
			return answering(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		} catch (BindException e) {
			Assume.assumeNoException(e);
			return null;
		}
	}

	/** A transmission of all data of one type and folder to the given scales. */
	protected TaskTransmission transmission(int transType, String dataType, int folderNo, Scale... scales) {
		TaskTransmission trans = new TaskTransmission();
		trans.setId(UUID.randomUUID().toString());
		trans.setTransType(transType);
		trans.setContentInfo("[{\"dataType\":\"" + dataType + "\",\"folderNo\":" + folderNo + ",\"index\":0}]");
		trans.setDataSelectType(DataSelectTypeEnum.ALL.value());
		trans.setScaleSelectType(ScaleSelectTypeEnum.BY_ID.value());
		StringBuilder ids = new StringBuilder();
		for (Scale scale : scales) {
			ids.append(ids.length() == 0 ? "" : ",").append(scale.getId());
		}
		trans.setScales(ids.toString());
		return trans;
	}

	/** Stores a task holding the transmissions, requests it over JMS and waits for its run to end. */
	protected TaskExec run(Short isScheduled, TaskTransmission... transmissions) throws Exception {
		return run("", isScheduled, transmissions);
	}

	/** The same, with more request fields (JSON members, each followed by a comma). */
	protected TaskExec run(String requestFields, Short isScheduled, TaskTransmission... transmissions) throws Exception {
		Task task = new Task();
		task.setId(UUID.randomUUID().toString());
		task.setTaskName("test");
		task.setCreator(creator);
		task.setIsScheduled(isScheduled);
		task.setmDatetime(new Date());
		save(task);
		for (int i = 0; i < transmissions.length; i++) {
			transmissions[i].setTask(task);
			transmissions[i].setTransOrder(i);
			save(transmissions[i]);
		}
		jmsTemplate.convertAndSend("mtstar.task.request", "{" + requestFields + "\"taskId\":\"" + task.getId() + "\"}");
		for (int i = 0; i < 600; i++) {
			List<TaskExec> execs = query(TaskExec.class, "select e from TaskExec e where e.task.id = ?1 and e.eDatetime is not null", task.getId());
			if (!execs.isEmpty()) {
				return execs.get(0);
			}
			Thread.sleep(200);
		}
		throw new AssertionError("task did not end");
	}

	protected List<TaskTransLog> logs(TaskExec exec) {
		return query(TaskTransLog.class, "select l from TaskTransLog l where l.taskExec.id = ?1 order by l.bDatetime", exec.getId());
	}

	/** What the stand-in scale keeps for a command text, as a Data document. */
	protected Data stored(Scale scale, String commandText) throws Exception {
		File file = new File("scalestore/" + scale.getId() + "/" + commandText + ".xml");
		return file.exists() ? (Data) unmarshaller.unmarshal(new StreamSource(file)) : new Data();
	}

	/** The next status message of that type, or null after a few seconds. */
	protected String status(String messageType) throws JMSException {
		jmsTemplate.setReceiveTimeout(5000);
		TextMessage msg = (TextMessage) jmsTemplate.receiveSelected(STATUS, "messageType = '" + messageType + "'");
		return msg == null ? null : msg.getText();
	}
}
