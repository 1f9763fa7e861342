package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.service.Service;

/**
 * Extra texts sent to scales.
 */
public interface EtService extends Service<Et, String> {
}
