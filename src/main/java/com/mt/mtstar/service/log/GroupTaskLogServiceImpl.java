/*
 * Registers groupTaskLogService, a transactional Spring bean whose only declared member is the
 * constructor binding AbstractService to the GroupTaskLog entity.
 */
package com.mt.mtstar.service.log;

import com.mt.mtstar.domain.entity.GroupTaskLog;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of GroupTaskLogService.
 */
@org.springframework.stereotype.Service("groupTaskLogService")
@Transactional
public class GroupTaskLogServiceImpl extends AbstractService<GroupTaskLog> implements GroupTaskLogService {

	public GroupTaskLogServiceImpl() {
		super(GroupTaskLog.class);
	}
}
