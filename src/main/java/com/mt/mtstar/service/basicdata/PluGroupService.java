package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PluGroup;
import com.mt.mtstar.service.Service;

/**
 * PLU groups.
 */
public interface PluGroupService extends Service<PluGroup, String> {
}
