/*
 * Tests sending categories, extra texts, PLUs and a bram file from the database to scales. It
 * covers selection by id, by version and by department, and a scale that may not transmit. Each
 * test saves records in a random folder, creates scales, builds transmissions and passes them to
 * run. It then checks the logs, their details per scale (details) and what each scale stored
 * (stored). Logs are read by position in the order the transmissions were given, and the random
 * folders keep one test's records apart from another's.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultDetailEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.Category;
import com.mt.mtstar.domain.entity.Dept;
import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.scaleproxy.ExtraText;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.task.JobTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Sending data to scales.
 */
public class SendJobTest extends JobTestSupport {

	@Test
	public void sendsCategoriesToTwoScales() throws Exception {
		// Categories 1 to 3 go into the folder and category 4 into the next one, so only three
		// should be sent.
		int folder = 100 + (int) (Math.random() * 1000);
		save(category(1, folder), category(2, folder), category(3, folder), category(4, folder + 1));
		Scale a = scale("B2.Standard");
		Scale b = scale("B2.Standard");

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, a, b),
				transmission(TransTypeEnum.RETRIEVE.value(), "CATEGORY", folder, a, b));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		// the send stores 3 records on each scale, and a retrieve brings the same 3 back
		for (TaskTransLog log : logs(exec)) {
			assertEquals(TaskResultEnum.SUCCESSFUL.value(), log.getResult());
			// One detail per scale, and both scales are in each transmission.
			assertEquals(2, details(log).size());
			for (TaskTransLogDetail detail : details(log).values()) {
				assertEquals(3, detail.getTotalCount());
				assertEquals(3, detail.getOkCount());
			}
		}
		assertEquals(3, stored(a, "Category").getCategory().size());
		// Index 1 holds "Category 2", so the scale keeps categories in number order.
		assertEquals("Category 2", stored(b, "Category").getCategory().get(1).getName());
		assertNotNull(status("TransmissionUpdated"));
	}

	/**
	 * This range (100000 to 1099999) lies above the 100 to 1099 used in
	 * sendsCategoriesToTwoScales.
	 */
	private static int folder() {
		return 100000 + (int) (Math.random() * 1000000);
	}

	/** The details of the run's only log, by scale id. */
	private Map<String, TaskTransLogDetail> details(TaskTransLog log) {
		// Details are keyed by scale id, so a second detail for the same scale would replace the
		// first.
		Map<String, TaskTransLogDetail> details = new HashMap<String, TaskTransLogDetail>();
		for (TaskTransLogDetail d : query(TaskTransLogDetail.class, "select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", log.getId())) {
			details.put(d.getScale().getId(), d);
		}
		return details;
	}

	private Set<Integer> storedCategoryNos(Scale scale) throws Exception {
		Set<Integer> nos = new HashSet<Integer>();
		for (com.mt.mtstar.domain.scaleproxy.Category c : stored(scale, "Category").getCategory()) {
			nos.add(c.getID());
		}
		return nos;
	}

	@Test
	public void sendsOnlyListedIdsAndAllWhenTheListIsEmpty() throws Exception {
		int folder = folder();
		Category c1 = category(1, folder);
		Category c3 = category(3, folder);
		save(c1, category(2, folder), c3);
		Scale listedScale = scale("B2.Standard");
		Scale emptyScale = scale("B2.Standard");
		TaskTransmission listed = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, listedScale);
		// BY_ID selects by entity id: the content data joins c1's and c3's ids with a comma, so
		// only numbers 1 and 3 go out.
		listed.setDataSelectType(DataSelectTypeEnum.BY_ID.value());
		listed.setContentData(c1.getId() + "," + c3.getId());
		TaskTransmission empty = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, emptyScale);
		// Without content data a BY_ID send falls back to every record in the folder: 1, 2 and 3.
		empty.setDataSelectType(DataSelectTypeEnum.BY_ID.value());

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), run(OnOffEnum.OFF.value(), listed, empty).getResult());
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 3)), storedCategoryNos(listedScale));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), storedCategoryNos(emptyScale));
	}

	/** The scheduler hands no import info to the run, so a send by version finds nothing to send. */
	@Test
	public void sendsByVersionFromTheImportInfo() throws Exception {
		int folder = folder();
		Category imported = category(1, folder);
		Category older = category(2, folder);
		// older is one minute (60000 ms) older than imported, so it does not match the imported
		// version.
		older.setmDatetime(new Date(imported.getmDatetime().getTime() - 60000));
		save(imported, older);
		Scale scale = scale("B2.Standard");
		TaskTransmission trans = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, scale);
		trans.setDataSelectType(DataSelectTypeEnum.BY_VERSION.value());
		TaskTransmission withoutInfo = transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder + 1, scale);
		withoutInfo.setDataSelectType(DataSelectTypeEnum.BY_VERSION.value());
		// The version is formatted to the millisecond, matching imported's modification time.
		String version = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(imported.getmDatetime());

		// The first argument adds an importInfo entry for "CATEGORY" + folder with that version
		// and one deletion, store S1 and category 7. withoutInfo's folder (folder + 1) has no
		// entry.
		TaskExec exec = run("\"importInfo\":{\"CATEGORY" + folder + "\":{\"version\":\"" + version + "\",\"dataToDelete\":\"S1,7;\"}},",
				OnOffEnum.OFF.value(), trans, withoutInfo);

		// Only the imported version is sent, together with the deletion: 1 + 1 records.
		assertEquals(new HashSet<Integer>(Arrays.asList(1)), storedCategoryNos(scale));
		List<TaskTransLog> logs = logs(exec);
		// The total of 2 is one category sent plus one deletion.
		assertEquals(2, details(logs.get(0)).get(scale.getId()).getTotalCount());
		// Without import info for its folder a send by version has no data.
		assertEquals(Integer.valueOf(TaskResultDetailEnum.NO_DATA.value()), logs.get(1).getResultDetail());
		// A transmission with no data still leaves the run successful.
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
	}

	private Et et(int no, int deptNo, int folderNo) {
		Et et = new Et();
		et.setId(UUID.randomUUID().toString());
		et.setEtNo(no);
		et.setText("Text " + no);
		et.setDeptNo(deptNo);
		et.setStoreNo("S1");
		et.setFolderNo(folderNo);
		return et;
	}

	private Set<Integer> storedEtNos(Scale scale) throws Exception {
		Set<Integer> nos = new HashSet<Integer>();
		for (ExtraText et : stored(scale, "ExtraText").getExtraText()) {
			nos.add(et.getID());
		}
		return nos;
	}

	@Test
	public void sendsExtraTextsByDepartment() throws Exception {
		int folder = folder();
		Dept d1 = dept(11);
		Dept d2 = dept(12);
		// ETs in departments 11, 12, 0 and 13: department 0 goes to every scale, and 13 matches no
		// scale.
		save(et(1, 11, folder), et(2, 12, folder), et(3, 0, folder), et(4, 13, folder));
		Scale a = scale("B2.Standard");
		// The departments are added before save(a, b), so the stored scales carry them.
		a.getDepts().add(d1);
		Scale b = scale("B2.Standard");
		b.getDepts().add(d2);
		save(a, b);
		// noDept has no departments, and the detail keys below show it gets no detail at all.
		Scale noDept = scale("B2.Standard");
		TaskTransmission trans = transmission(TransTypeEnum.SEND.value(), "ET", folder, a, b, noDept);
		trans.setIsByDept(OnOffEnum.ON.value());
		// The PLUs repeat the ET pattern: 1 in dept 11, 2 in 12, 3 in 0, 4 in 13.
		save(plu(1, 11, folder), plu(2, 12, folder), plu(3, 0, folder), plu(4, 13, folder));
		TaskTransmission plus = transmission(TransTypeEnum.SEND.value(), "PLU", folder, a, b);
		plus.setIsByDept(OnOffEnum.ON.value());

		TaskExec exec = run(OnOffEnum.OFF.value(), trans, plus);

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 3)), storedEtNos(a));
		assertEquals(new HashSet<Integer>(Arrays.asList(2, 3)), storedEtNos(b));
		Map<String, TaskTransLogDetail> details = details(logs(exec).get(0));
		assertEquals(new HashSet<String>(Arrays.asList(a.getId(), b.getId())), details.keySet());
		// Scale a got ETs 1 and 3, so its ok count is 2.
		assertEquals(2, details.get(a.getId()).getOkCount());
		// PLUs go by department the same way
		assertEquals(Arrays.asList(Arrays.asList(1, 3), Arrays.asList(2, 3)), Arrays.asList(storedPluNos(a), storedPluNos(b)));
	}

	private Plu plu(int no, int deptNo, int folderNo) {
		Plu plu = new Plu();
		plu.setId(UUID.randomUUID().toString());
		plu.setPluNo(no);
		plu.setDeptNo(deptNo);
		plu.setStoreNo("S1");
		plu.setFolderNo(folderNo);
		return plu;
	}

	/**
	 * Sorted so the comparison does not depend on the order the scale stores items in.
	 */
	private List<Integer> storedPluNos(Scale scale) throws Exception {
		List<Integer> nos = new ArrayList<Integer>();
		for (Item item : stored(scale, "Item").getItem()) {
			nos.add(item.getID());
		}
		Collections.sort(nos);
		return nos;
	}

	@Test
	public void failsAScaleThatMayNotTransmit() throws Exception {
		int folder = folder();
		save(category(1, folder));
		Scale open = scale("B2.Standard");
		Scale closed = scale("B2.Standard");
		// isTransmit OFF is saved so the run reads it from the database.
		closed.setIsTransmit(OnOffEnum.OFF.value());
		save(closed);

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "CATEGORY", folder, open, closed));

		// The run fails as a whole even though its only log is partly successful.
		assertEquals(TaskResultEnum.FAILED.value(), exec.getResult());
		TaskTransLog log = logs(exec).get(0);
		assertEquals(TaskResultEnum.PARTIAL_SUCCESSFUL.value(), log.getResult());
		Map<String, TaskTransLogDetail> details = details(log);
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), details.get(open.getId()).getResult());
		assertEquals(TaskResultEnum.FAILED.value(), details.get(closed.getId()).getResult());
		assertEquals(Integer.valueOf(TaskResultDetailEnum.SCALE_NOT_TRANSMITABLE_ERROR.value()), details.get(closed.getId()).getResultDetail());
		assertEquals(1, storedCategoryNos(open).size());
		// The closed scale receives nothing.
		assertTrue(storedCategoryNos(closed).isEmpty());
	}

	private TaskTransmission bram(File file, Scale scale) {
		TaskTransmission trans = transmission(TransTypeEnum.SEND.value(), "BRAM", 0, scale);
		// The bram file's absolute path travels in the extraInfo field of the content info JSON.
		trans.setContentInfo("[{\"dataType\":\"BRAM\",\"folderNo\":0,\"index\":0,\"extraInfo\":\"" + file.getAbsolutePath() + "\"}]");
		return trans;
	}

	/** A bram goes without its first line; one that cannot be copied is not sent, nor an earlier copy of its name. */
	@Test
	public void sendsABramAndFailsOneThatCannotBeCopied() throws Exception {
		String name = UUID.randomUUID() + ".bram";
		File bram = new File("target/bram/a/" + name);
		// The file holds a header line and one data line; only "first\n" should reach the scale.
		FileUtils.writeStringToFile(bram, "header\nfirst\n", StandardCharsets.UTF_8);
		// A directory with the same name as the bram, so it cannot be copied as a file.
		File folder = new File("target/bram/b/" + name);
		FileUtils.forceMkdir(folder);
		Scale scale = scale("B2.Standard");

		List<TaskTransLog> logs = logs(run(OnOffEnum.OFF.value(), bram(bram, scale), bram(folder, scale)));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), logs.get(0).getResult());
		assertEquals("first\n", stored(scale, "Bram").getBram().get(0).getContent());
		// The directory's transmission fails while the first one succeeds.
		assertEquals(TaskResultEnum.FAILED.value(), logs.get(1).getResult());
	}
}
