package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.service.Service;

import java.util.Collection;

/**
 * Keys of preset keyboard pages.
 */
public interface PskKeyService extends Service<PskKey, String> {

	/**
	 * Saves the key titles of the given keys, matched by id.
	 */
	void update(Collection<PskKey> pskKeys);
}
