/*
 * Transactional Spring bean groupTaskLogDetailService; apart from its constructor, which hands
 * GroupTaskLogDetail.class to AbstractService, every operation is inherited unchanged.
 */
package com.mt.mtstar.service.log;

import com.mt.mtstar.domain.entity.GroupTaskLogDetail;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of GroupTaskLogDetailService.
 */
@org.springframework.stereotype.Service("groupTaskLogDetailService")
@Transactional
public class GroupTaskLogDetailServiceImpl extends AbstractService<GroupTaskLogDetail> implements GroupTaskLogDetailService {

	public GroupTaskLogDetailServiceImpl() {
		super(GroupTaskLogDetail.class);
	}
}
