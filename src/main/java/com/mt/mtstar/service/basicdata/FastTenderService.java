package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.FastTender;
import com.mt.mtstar.service.Service;

/**
 * Fast tenders sent to scales.
 */
public interface FastTenderService extends Service<FastTender, String> {
}
