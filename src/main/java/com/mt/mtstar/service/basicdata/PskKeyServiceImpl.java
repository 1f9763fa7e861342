/*
 * Spring bean pskKeyService over AbstractService for PskKey, adding a bulk update that writes only
 * the keyTitle attribute.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.service.AbstractService;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of PskKeyService.
 */
@org.springframework.stereotype.Service("pskKeyService")
@Transactional
public class PskKeyServiceImpl extends AbstractService<PskKey> implements PskKeyService {

	public PskKeyServiceImpl() {
		super(PskKey.class);
	}

	@Override
	public void update(Collection<PskKey> pskKeys) {
		for (PskKey pskKey : pskKeys) {
			// Keys with no id are skipped silently, so new keys are not inserted here.
			if (pskKey.getId() != null) {
				updateAttributes(pskKey, "keyTitle");
			}
		}
	}
}
