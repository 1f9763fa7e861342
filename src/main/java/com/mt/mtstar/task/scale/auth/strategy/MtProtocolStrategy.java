/*
 * Trusts scales whose type id ScaleUtils.isArchOneScale accepts, and returns null for every other
 * scale so the next strategy decides.
 */
package com.mt.mtstar.task.scale.auth.strategy;

import com.mt.mtstar.common.util.ScaleUtils;
import com.mt.mtstar.domain.entity.Scale;

/**
 * Arch One 秤默认放开，其它需进一步判断。
 */
public class MtProtocolStrategy implements LegacyAuthStrategy {
    @Override
    public Boolean check(Scale scale) {
        if (ScaleUtils.isArchOneScale(scale.getScaleType().getId())) {
            return true;
        }
        return null;
    }
}
