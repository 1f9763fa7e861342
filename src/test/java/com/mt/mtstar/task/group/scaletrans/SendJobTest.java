package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.task.JobTestSupport;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Job 1: sending data to scales.
 */
public class SendJobTest extends JobTestSupport {

	private Category category(int no, int folderNo) {
		Category c = new Category();
		c.setId(UUID.randomUUID().toString());
		c.setCategoryNo(no);
		c.setName("Category " + no);
		c.setFolderNo(folderNo);
		c.setmDatetime(new Date());
		c.setIsEnabled(OnOffEnum.ON.value());
		return c;
	}

	@Test
	public void sendsCategoriesToTwoScales() throws Exception {
		int folder = 100 + (int) (Math.random() * 1000);
		save(category(1, folder), category(2, folder), category(3, folder), category(4, folder + 1));
		Scale a = scale("B2.Standard");
		Scale b = scale("B2.Standard");

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, a, b));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		TaskTransLog log = logs(exec).get(0);
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), log.getResult());
		List<TaskTransLogDetail> details = query(TaskTransLogDetail.class, "select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", log.getId());
		assertEquals(2, details.size());
		for (TaskTransLogDetail detail : details) {
			assertEquals(3, detail.getTotalCount());
			assertEquals(3, detail.getOkCount());
		}
		assertEquals(3, stored(a, "Category").getCategory().size());
		assertEquals("Category 2", stored(b, "Category").getCategory().get(1).getName());
		assertNotNull(status("TransmissionUpdated"));
	}
}
