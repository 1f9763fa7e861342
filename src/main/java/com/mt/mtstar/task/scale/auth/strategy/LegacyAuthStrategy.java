package com.mt.mtstar.task.scale.auth.strategy;

import com.mt.mtstar.domain.entity.Scale;

/**
 * 兼容旧版本信任授权策略接口。<br>
 */
public interface LegacyAuthStrategy {
    /**
     * Actually checks if the scale is trusted.
     *
     * @param scale 待检测秤信息。
     * @return 不为null则直接返回该结果，为null继续执行下一条策略。
     */
    Boolean check(Scale scale);
}
