package com.mt.mtstar.service.log;

import com.mt.mtstar.domain.entity.GroupTaskLogDetail;
import com.mt.mtstar.service.Service;

/**
 * Entries of a group task log. The log it references must exist.
 */
public interface GroupTaskLogDetailService extends Service<GroupTaskLogDetail, String> {
}
