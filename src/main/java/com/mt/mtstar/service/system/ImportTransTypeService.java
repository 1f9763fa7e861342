package com.mt.mtstar.service.system;

import com.mt.mtstar.domain.entity.ImportTransType;
import com.mt.mtstar.service.Service;

/**
 * Import types of retrieved data, by data type code.
 */
public interface ImportTransTypeService extends Service<ImportTransType, String> {
}
