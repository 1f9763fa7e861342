package com.mt.mtstar.service.system;

import com.mt.mtstar.domain.entity.DataFields;
import com.mt.mtstar.service.Service;

/**
 * Fields of each data type that transmissions carry.
 */
public interface DataFieldsService extends Service<DataFields, String> {
}
