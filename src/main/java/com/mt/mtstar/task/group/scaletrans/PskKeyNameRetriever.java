/*
 * Spring component that retrieves from a scale the PLUs placed on a PSK keyboard's first page,
 * then writes their names back as key titles. startRetrieve stores the keyboard and a task id in
 * fields, then builds and schedules a retrieve transmission. Later, a caller checks
 * isWaitingForPlus with its id, may hand over a status bean, and passes the retrieved PLUs to
 * updatePskKeyTitle. That method updates and saves the keys, forwards the status bean and clears
 * all three fields. Because this pending state lives in instance fields, starting a new retrieval
 * replaces any one still pending.
 */
package com.mt.mtstar.task.group.scaletrans;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.common.constant.TaskSourceEnum;
import com.mt.mtstar.common.util.jms.JmsSender;
import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.business.TaskBuilder;
import com.mt.mtstar.domain.business.TaskTransmissionBuilder;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.PskPage;
import com.mt.mtstar.domain.entity.Task;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.jms.TaskBean;
import com.mt.mtstar.domain.jms.TaskHeader;
import com.mt.mtstar.domain.jms.TransStatusBean;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.basicdata.PskKeyService;
import com.mt.mtstar.service.task.TaskTransmissionService;
import com.mt.mtstar.task.scheduler.TaskScheduler;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 本类作为PSK Key 取title的工具类
 *
 */
@Component
public class PskKeyNameRetriever {

	private final static Logger logger = LoggerFactory.getLogger(PskKeyNameRetriever.class);

	// 一个psk Key只能被一个task使用，否则需要维护一下列表，存储key和taskId的关系。
	private PskKeyboard pskKeyboard;
	/**
	 * Id that isWaitingForPlus compares against. It is null after updatePskKeyTitle, and
	 * isWaitingForPlus then returns false for any non-null argument.
	 */
	private String xmlPskTaskId;

	/**
	 * Optional status to forward once titles are updated. It is reset to null by each
	 * startRetrieve, so it must be set after the retrieval starts.
	 */
	private TransStatusBean transStatusBean;
	
	@Resource
	private TaskTransmissionService taskTransmissionService;
	
	@Resource 
	private TaskScheduler taskScheduler;

	@Resource
	private PskKeyService pskKeyService;
	
	@Resource
	private JmsSender jmsSender;
	
	
	/**
	 * Builds a retrieve transmission selecting PLUs by natural id, wraps it in an immediate task
	 * and schedules it. The keyboard must be stored before prepareContentData runs, because that
	 * method reads it from the field.
	 */
	public void startRetrieve(String scaleId, PskKeyboard pskKeyboard, String xmlPskTaskId, String creator) {
		ContentInfoDto contentInfo = new ContentInfoDto();
		contentInfo.setDataType(DataTypeEnum.PLU.value());
        contentInfo.setFolderNo(-888);
        contentInfo.setIndex(0);
        TaskTransmission tt = null;
        Task t = null;
        this.pskKeyboard = pskKeyboard;
        try {
        	tt = TaskTransmissionBuilder.createRetrieve(scaleId, contentInfo);
			tt.setDataSelectType(DataSelectTypeEnum.BY_NATURAL_ID.value());
			tt.setContentData(prepareContentData());
			t = TaskBuilder.createImmediateTransmission(creator, TaskSourceEnum.MANNUAL_IMMEDIATE, tt.getId());
			t.setTaskName("Retrieve PLU Name");
		} catch (IOException e) {
			logger.error("Exception while serializing content info.", e);
		}
        this.xmlPskTaskId = xmlPskTaskId;
        this.transStatusBean = null;
        // create task
        TaskBean tb = taskTransmissionService.create(t,tt);
        taskScheduler.schedule(new TaskHeader(tb));
    }
	
	/*
	 *  Builds ",0,<pluNo>;" entries for the PLUs referenced on the first page.
	 */
	private String prepareContentData() {
		// A set, so a PLU placed on several keys is requested only once.
		Set<Integer> pluNos = new HashSet<Integer>();
		if (!this.pskKeyboard.getPskPages().isEmpty()) {
			for (PskKey pskKey : this.pskKeyboard.getPskPages().get(0).getPskKeys()) {
				// Blank destinations and "0" are skipped. A destination that is not an integer is
				// logged and left out without aborting the others.
				if (!StringUtils.isEmpty(pskKey.getKeyDest()) && !"0".equals(pskKey.getKeyDest())) {
					try {
						pluNos.add(Integer.valueOf(pskKey.getKeyDest()));
					} catch (Exception e) {
						logger.error("Exception while convert plu no.", e);
					}
				}
			}
		}
		StringBuilder builder = new StringBuilder();
		for (Integer pluNo : pluNos) {
			// Each PLU yields ",0,<no>;". For example, PLUs 12 and 7 give ",0,12;,0,7;", in
			// whatever order the HashSet iterates. No PLUs gives an empty string.
			builder.append("").append(",").append(0).append(",").append(pluNo).append(";");
		}
		return builder.toString();
	}
	
	/**
	 * Tells whether the given id matches the pending retrieval. The argument must not be null.
	 */
	public boolean isWaitingForPlus(String xmlPskTaskId) {
		return xmlPskTaskId.equals(this.xmlPskTaskId);
	}
	
	/**
	 * Maps each retrieved PLU number, as a string, to its name and copies the name onto first-page
	 * keys whose destination matches. If two PLUs share a number, the later one wins. Keys without
	 * a matching name keep their old title.
	 */
	public void updatePskKeyTitle(List<EntityWrapperBean<Plu>> plus) {
		Map<String, String> pluNameMap = new HashMap<String, String>();
		for (EntityWrapperBean<Plu> pluBean : plus) {
			pluNameMap.put(String.valueOf(pluBean.getEntity().getPluNo()), pluBean.getEntity().getNameTextA());
		}
		if (!this.pskKeyboard.getPskPages().isEmpty()) {
			for (PskKey pskKey : this.pskKeyboard.getPskPages().get(0).getPskKeys()) {
				if (!StringUtils.isEmpty(pskKey.getKeyDest()) && !"0".equals(pskKey.getKeyDest()) && pluNameMap.get(pskKey.getKeyDest()) != null) {
					pskKey.setKeyTitle(pluNameMap.get(pskKey.getKeyDest()));
				}
			}
			// All first-page keys are saved, including those whose titles did not change.
			pskKeyService.update(this.pskKeyboard.getPskPages().get(0).getPskKeys());
		}
		if (this.transStatusBean != null) {
			jmsSender.sendTransmissionUpdated(this.transStatusBean);
		}
		// Clearing the state ends the pending retrieval, so a later call needs a new
		// startRetrieve.
		this.xmlPskTaskId = null;
		this.pskKeyboard = null;
		this.transStatusBean = null;
		
	}

	public void setTransStatusBean(TransStatusBean transStatusBean) {
		this.transStatusBean = transStatusBean;
	}
}
