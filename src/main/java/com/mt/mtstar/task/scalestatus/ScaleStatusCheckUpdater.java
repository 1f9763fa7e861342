/*
 * Merges a map of freshly checked online statuses, keyed by scale id, into the monitored scales of
 * the default folder. For each matched scale it builds online-log entries, moves the last logon or
 * logoff time, and may switch transmission on or off. It writes the new status back last. Transmit
 * changes are persisted first, then statuses and logs in one call. The updated scales are
 * returned.
 */
package com.mt.mtstar.task.scalestatus;

import com.mt.mtstar.common.constant.LogMoment;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.ScaleOnlineStatusEnum;
import com.mt.mtstar.domain.business.SystemConfigSettings;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.device.ScaleService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ScaleStatusCheckUpdater {
    /**
     * Source of the monitored scales and sink for every database write made here.
     */
    @Resource
    private ScaleService scaleService;

    /**
     * 更新秤的在线状态，与上一次状态相比较，若发生变化，则记录在线状态日志
     *
     * @param resultMap   秤状态更新结果
     * @param isFirstRun  是否是启动后的第一次运行
     * @return 更新了在线状态的秤实例list
     */
    public List<Scale> updateScaleStatus(Map<String, ScaleStatusBean> resultMap, boolean isFirstRun) {
        List<ScaleOnlineLog> logList = new ArrayList<>();
        List<Scale> scalesToUpdateList = new ArrayList<>();
        // Ids whose transmission is switched off because they have stayed offline past the
        // configured number of hours.
        List<String> disableIdList = new ArrayList<>();//离线时间超过配置的禁用时间
        List<String> enableIdList = new ArrayList<>();
        // 找到默认文件夹下所有要监控的秤信息
        ScaleFilter scaleFilter = ScaleFilter.buildMonitorFromDefaultFolder();
        List<Scale> scaleList = scaleService.list(scaleFilter, null);
        for (Scale scale : scaleList) {
            // Scales missing from the map are left untouched: no log, no update, and they are not
            // returned.
            if (resultMap.containsKey(scale.getId())) {
                ScaleStatusBean status = resultMap.get(scale.getId());
                //获取到该秤状态
                ScaleOnlineLog log;
                // 当前秤不需要继续更新，就说明刚停止更新该秤
                // 这里最后的在线状态还是用更新前的
                if (OnOffEnum.OFF.value().equals(scale.getMonitorFlag())) {
                    // 若更新前在线状态为null，则说明是第一次更新该秤，也不用记录最后一次更新日志
                    if (scale.getCheckDatetime() != null && scale.getOnlineStatus() != null) {
                        // Snapshot of the state before monitoring stopped, so the previous and
                        // current status are both the stored value, stamped with the stored check
                        // time.
                        log = new ScaleOnlineLog();
                        log.setScale(scale);
                        log.setCheckDatetime(scale.getCheckDatetime());
                        log.setLastOnlineStatus(scale.getOnlineStatus());
                        log.setOnlineStatus(scale.getOnlineStatus());
                        log.setLogMoment(LogMoment.LAST_BEFORE_STOP_MONITOR);
                        log.setSyncStatus(OnOffEnum.OFF.value());
                        log.setStoreNo(scale.getStoreNo());
                        logList.add(log);
                    } else {
                        //第一次更新秤，需要更新其MonitorFlag为true
                        scale.setMonitorFlag(OnOffEnum.ON.value());
                    }
                }
                // 开始真正处理要保存的日志
                log = new ScaleOnlineLog();
                // The previous status comes from the stored scale, so this must run before the
                // scale's status is overwritten further down.
                log.setScale(scale);
                log.setCheckDatetime(status.getCheckDatetime());
                log.setLastOnlineStatus(scale.getOnlineStatus());
                log.setOnlineStatus(status.getOnlineStatus());
                log.setSyncStatus(OnOffEnum.OFF.value());
                log.setStoreNo(scale.getStoreNo());
                // isFirstRun always logs. A re-monitored scale with a prior status still has its
                // flag OFF here and gets FIRST_AFTER_REMONITOR. A never-checked scale had its flag
                // switched ON above, so it reaches the change test, where a null stored status
                // never equals the new one and gives a REGULAR log.
                if (isFirstRun) {
                    // 服务启动后第一次检测，一定要把在线状态记录下
                    log.setLogMoment(LogMoment.FIRST_AFTER_SERVER_START);
                    logList.add(log);
                } else if (OnOffEnum.OFF.value().equals(scale.getMonitorFlag())) {
                    // 如果当前秤字段monitorFlag标识为"off"，说明是在上次停止更新后的第一次更新
                    // 也要记录更新的秤状态
                    log.setLogMoment(LogMoment.FIRST_AFTER_REMONITOR);
                    logList.add(log);
                } else if (!status.getOnlineStatus().equals(scale.getOnlineStatus())) {
                    // 如果在线状态有变化
                    log.setLogMoment(LogMoment.REGULAR);
                    logList.add(log);
                }
                //设置秤最后上线下线时间
                if (ScaleOnlineStatusEnum.ONLINE.value().equals(status.getOnlineStatus())) {
                    if (ScaleOnlineStatusEnum.ONLINE.value().equals(scale.getOnlineStatus())) {
                        if (scale.getLastLogonTime() == null) {
                            scale.setLastLogonTime(status.getCheckDatetime());
                        }
                    } else {
                        scale.setLastLogonTime(status.getCheckDatetime());
                    }
                } else if (ScaleOnlineStatusEnum.OFFLINE.value().equals(status.getOnlineStatus())) {
                    if (ScaleOnlineStatusEnum.OFFLINE.value().equals(scale.getOnlineStatus())) {
                        if (scale.getLastLogoffTime() == null) {
                            scale.setLastLogoffTime(status.getCheckDatetime());
                        }
                    } else {
                        scale.setLastLogoffTime(status.getCheckDatetime());
                    }
                }
                // Transmission is switched back on only for a scale that is now online, only when
                // auto-enable is configured, and only if it was off.
                if (ScaleOnlineStatusEnum.ONLINE.value().equals(status.getOnlineStatus())) {
                    // 如果秤的在线状态变为在线，则当禁止下发时，自动启用下发功能
                    if (SystemConfigSettings.getInstance().isAutoEnableScale()) {
                        if (OnOffEnum.OFF.value().equals(scale.getIsTransmit())) {
                            enableIdList.add(scale.getId());
                            scale.setIsTransmit(OnOffEnum.ON.value());
                        }
                    }
                } else if (ScaleOnlineStatusEnum.OFFLINE.value().equals(status.getOnlineStatus())) {
                    // 如果当前秤在线状态为离线，当开启了自动禁用功能，且启用状态为启用，且更新前状态也为离线，且离线至今经历的小时数超出配置中记录的数值
                    // 则自动禁用下发
                    if (SystemConfigSettings.getInstance().isAutoDisableScale()
                            && ScaleOnlineStatusEnum.OFFLINE.value().equals(scale.getOnlineStatus())
                            && OnOffEnum.ON.value().equals(scale.getIsTransmit())) {
                        int hours = SystemConfigSettings.getInstance().getAutoDisableScaleTimeout();
                        // Read after the logoff update above, so a missing time was just set to
                        // this check's time and the timeout counts from now.
                        Date lastLogoffTime = scale.getLastLogoffTime();
                        if (hours > 0 && lastLogoffTime != null) {
                            // With hours 24 and a last logoff at 08:00, transmission is disabled
                            // on the first check after 08:00 the next day; hours of zero or less
                            // turn the rule off.
                            GregorianCalendar c = new GregorianCalendar();
                            c.setTime(lastLogoffTime);
                            c.add(Calendar.HOUR, hours);
                            if (c.compareTo(new GregorianCalendar()) < 0) {
                                disableIdList.add(scale.getId());
                                scale.setIsTransmit(OnOffEnum.OFF.value());
                            }
                        }
                    }
                }
                // Written only after all comparisons, which read the old values. The ON flag keeps
                // the next run from being treated as a re-monitor.
                scale.setMonitorFlag(OnOffEnum.ON.value());
                scale.setOnlineStatus(status.getOnlineStatus());
                scale.setCheckDatetime(status.getCheckDatetime());
                scalesToUpdateList.add(scale);
            }
        }
        // 数据库里修改禁用或启用秤下发状态
        scaleService.updateTransmit(disableIdList, false);
        scaleService.updateTransmit(enableIdList, true);
        scaleService.updateStatus(scalesToUpdateList, logList);

        // The same instances that were loaded, carrying the in-memory changes just persisted.
        return scalesToUpdateList;
    }

}
