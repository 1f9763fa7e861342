/*
 * Reads and updates Scale rows: list extends the inherited criteria query with extra predicates
 * when it is given a ScaleFilter, and the update methods hand column lists to the inherited
 * updateAttributes or run a bulk JPQL update. updateStatus also inserts online logs, giving each
 * an id first.
 */
package com.mt.mtstar.service.device;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.util.ScaleUtils;
import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleOnlineLog;
import com.mt.mtstar.domain.entity.TransExecScale;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.filter.ScaleFilter;
import com.mt.mtstar.service.AbstractService;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of ScaleService.
 */
@org.springframework.stereotype.Service("scaleService")
@Transactional
public class ScaleServiceImpl extends AbstractService<Scale> implements ScaleService {

	public ScaleServiceImpl() {
		super(Scale.class);
	}

	/**
	 * A ScaleFilter also narrows to the scales whose TransExecScale of failedTransExecId (and
	 * contentIndex, when set) is not SUCCESSFUL, and to Arch-One scale types when archOneOnly.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<Scale> list(DataFilter filter, List<OrderByDto> orderBys) {
		if (!(filter instanceof ScaleFilter)) {
			// Any other filter, or null, uses the inherited list unchanged.
			return super.list(filter, orderBys);
		}
		ScaleFilter scaleFilter = (ScaleFilter) filter;
		// The callback adds predicates to the query that the inherited list builds, with values
		// bound as parameters through the builder.
		return list(filter, orderBys, (builder, query, predicates) -> {
			CriteriaBuilder cb = builder.cb();
			Root<Scale> root = builder.root();
			if (scaleFilter.getFailedTransExecId() != null) {
				Subquery<String> failed = query.subquery(String.class);
				Root<TransExecScale> execScale = failed.from(TransExecScale.class);
				List<Predicate> conditions = new ArrayList<Predicate>();
				conditions.add(cb.equal(execScale.get("transExec").get("id"),
						builder.parameter(String.class, scaleFilter.getFailedTransExecId())));
				if (scaleFilter.getContentIndex() != null) {
					conditions.add(cb.equal(execScale.get("contentIndex"),
							builder.parameter(Integer.class, scaleFilter.getContentIndex())));
				}
				// A null result counts as not successful, because notEqual alone is not true for
				// null: a scale whose row for the execution has no result yet is still listed.
				conditions.add(cb.or(cb.isNull(execScale.get("result")), cb.notEqual(execScale.get("result"),
						builder.parameter(Integer.class, TaskResultEnum.SUCCESSFUL.value()))));
				failed.select(execScale.get("scale").<String>get("id"))
						.where(conditions.toArray(new Predicate[0]));
				// A scale is kept if any of its matching TransExecScale rows qualifies.
				predicates.add(root.get("id").in(failed));
			}
			if (scaleFilter.isArchOneOnly()) {
				// Matches scale type ids that start with the Arch-One prefix.
				predicates.add(cb.like(root.get("scaleType").<String>get("id"),
						builder.parameter(String.class, ScaleUtils.ARCH_ONE_TYPE_PREFIX + "%")));
			}
		});
	}

	@Override
	public void updateAuthInfo(List<Scale> scales) {
		for (Scale scale : scales) {
			updateAttributes(scale, "isIdentified");
		}
	}

	@Override
	public void updateStatus(List<Scale> scales, List<ScaleOnlineLog> logs) {
		for (Scale scale : scales) {
			updateAttributes(scale, "monitorFlag", "onlineStatus", "checkDatetime", "lastLogonTime",
					"lastLogoffTime", "isTransmit");
		}
		for (ScaleOnlineLog log : logs) {
			// Each log gets an id before persist, since nothing else here sets one.
			assignId(log);
			em.persist(log);
		}
	}

	@Override
	public void updateTransmit(List<String> scaleIds, boolean isTransmit) {
		// Returning early also avoids an in clause with an empty list.
		if (scaleIds == null || scaleIds.isEmpty()) {
			return;
		}
		// The flag is stored as the Short value of ON or OFF.
		Short value = isTransmit ? OnOffEnum.ON.value() : OnOffEnum.OFF.value();
		// A bulk update skips the persistence context, so Scale instances already loaded in this
		// transaction keep their old isTransmit.
		em.createQuery("update Scale s set s.isTransmit = :isTransmit where s.id in :ids")
				.setParameter("isTransmit", value)
				.setParameter("ids", scaleIds)
				.executeUpdate();
	}

	@Override
	public void updateDeviceInfo(List<Scale> scales) {
		for (Scale scale : scales) {
			updateAttributes(scale, "mac", "printLen", "softVersion", "usedPluCount", "usedEtCount", "pluCapacity",
					"etCapacity", "presetkeyImageMissed", "countryInfo", "regionInfo", "imageVersion", "lpsTps",
					"ucid", "openmarketChainstore", "serialNo", "calibrationCount", "calibrationDate",
					"getInfoDatetime");
		}
	}
}
