/*
 * Spring service bean for TransExec rows, each identified by a task id, a task-execution id and a
 * transmission id. It finds one such row with a read-only query, or removes all matching rows. The
 * removal uses bulk JPQL statements that clear dependent rows before the executions themselves.
 */
package com.mt.mtstar.service.task;

import com.mt.mtstar.domain.entity.TransExec;
import com.mt.mtstar.service.AbstractService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of TransExecService.
 */
@org.springframework.stereotype.Service("transExecService")
@Transactional
public class TransExecServiceImpl extends AbstractService<TransExec> implements TransExecService {

	/**
	 * Shared by both queries, which must therefore alias TransExec as e; the leading space joins
	 * it to the select text.
	 */
	private static final String WHERE_TRANSMISSION = " where e.task.id = :taskId and e.taskExec.id = :taskExecId"
			+ " and e.taskTransmission.id = :transmissionId";

	public TransExecServiceImpl() {
		super(TransExec.class);
	}

	@Override
	@Transactional(readOnly = true)
	public TransExec find(String taskId, String taskExecId, String transmissionId) {
		// At most one row is fetched. When several rows match, the query has no order by, so which
		// one is returned is not fixed.
		List<TransExec> list = em.createQuery("select e from TransExec e" + WHERE_TRANSMISSION, TransExec.class)
				.setParameter("taskId", taskId)
				.setParameter("taskExecId", taskExecId)
				.setParameter("transmissionId", transmissionId)
				.setMaxResults(1)
				.getResultList();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Logs that refer to a removed execution keep their rows and lose the reference.
	 */
	@Override
	public void delete(String taskId, String taskExecId, String transmissionId) {
		// The ids are collected first so the three bulk statements below all act on the same set
		// of executions.
		List<String> ids = em.createQuery("select e.id from TransExec e" + WHERE_TRANSMISSION, String.class)
				.setParameter("taskId", taskId)
				.setParameter("taskExecId", taskExecId)
				.setParameter("transmissionId", transmissionId)
				.getResultList();
		// With no match there is nothing to clear, and the statements below never run with an
		// empty id list.
		if (ids.isEmpty()) {
			return;
		}
		// Per-scale rows go first because they refer to the executions deleted last. Bulk
		// statements bypass the persistence context, so entities already loaded in it keep their
		// old state.
		em.createQuery("delete from TransExecScale s where s.transExec.id in :ids")
				.setParameter("ids", ids)
				.executeUpdate();
		// Log references are cleared before the executions are deleted, so no log points at a
		// removed row.
		em.createQuery("update TaskTransLog l set l.transExec = null where l.transExec.id in :ids")
				.setParameter("ids", ids)
				.executeUpdate();
		em.createQuery("delete from TransExec e where e.id in :ids")
				.setParameter("ids", ids)
				.executeUpdate();
	}
}
