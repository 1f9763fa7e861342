/*
 * Runs PRESETKEY retrieves through the job pipeline against PresetDefinition and Item documents
 * that store(...) writes, then reads the saved PskKey rows of the test's folder by page and key
 * number. In the first test, a key on page 1 whose KeyDest matches an item ID takes that item's
 * name, while any other key keeps its title. The second test expects an A1.Standard scale to keep
 * its sent title, and each scale to appear in only the one transmission the test created.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.task.JobTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Key titles from the scale's PLU names after a preset key retrieve.
 */
public class PskKeyNameJobTest extends JobTestSupport {

	/**
	 * Wraps the records in a Data element and creates the scale's folder first.
	 */
	private static void store(Scale scale, String commandText, String records) throws Exception {
		File file = new File("scalestore/" + scale.getId() + "/" + commandText + ".xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<Data>" + records + "</Data>").getBytes(StandardCharsets.UTF_8));
	}

	private static String key(int no, String dest, String title) {
		return "<Key><Number>" + no + "</Number><KeyDest>" + dest + "</KeyDest><KeyTitle>" + title + "</KeyTitle></Key>";
	}

	/**
	 * Orders by page number and then key number, so positions are stable across runs.
	 */
	private List<PskKey> keys(int folder) {
		return query(PskKey.class, "select k from PskKey k where k.pskPage.pskKeyboard.folderNo = ?1"
				+ " order by k.pskPage.pageNo, k.keyNo", folder);
	}

	@Test
	public void firstPageKeysGetPluNames() throws Exception {
		// A folder from 7000 to 7999 keeps this run's keyboard apart from those of other runs.
		int folder = 7000 + (int) (Math.random() * 1000);
		Scale scale = scale("B2.Standard");
		store(scale, "PresetDefinition", "<PresetDefinition>"
				+ "<Page><Number>1</Number><PageType>0</PageType>" + key(1, "11", "k1") + key(2, "12", "k2")
				+ key(3, "99", "not on scale") + "</Page>"
				+ "<Page><Number>2</Number><PageType>0</PageType>" + key(1, "11", "second page") + "</Page>"
				+ "</PresetDefinition>");
		store(scale, "Item", "<Item><ID>11</ID><Name>Apple</Name></Item><Item><ID>12</ID><Name>Pear</Name></Item>");

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.RETRIEVE.value(), "PRESETKEY", folder, scale));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		List<PskKey> keys = keys(folder);
		// Titles may still be renamed after the exec has ended, so the keys are read again every
		// 200 ms, up to 100 times, until the first one reads Apple.
		for (int i = 0; i < 100 && !"Apple".equals(keys.get(0).getKeyTitle()); i++) {
			Thread.sleep(200);
			keys = keys(folder);
		}
		// Three keys on page 1 and one on page 2.
		assertEquals(4, keys.size());
		assertEquals("Apple", keys.get(0).getKeyTitle());
		assertEquals("Pear", keys.get(1).getKeyTitle());
		// Key 3 points to 99, which has no item, so it keeps its title.
		assertEquals("not on scale", keys.get(2).getKeyTitle());
		// This key also points to 11 but lies on page 2, so it is not renamed.
		assertEquals("second page", keys.get(3).getKeyTitle());
		// The keyboard is of its scale's type, so it can be exported again.
		assertEquals("B2.Standard", keys.get(0).getPskPage().getPskKeyboard().getKeyboardType().getId());
	}

	/** Arch-One scales keep the titles they send; a scale without preset keys retrieves nothing. */
	@Test
	public void noPluRetrieveForArchOneOrEmptyKeyboard() throws Exception {
		// A folder from 8000 to 8999, separate from the other test's range.
		int folder = 8000 + (int) (Math.random() * 1000);
		Scale archOne = scale("A1.Standard");
		Scale empty = scale("B2.Standard");
		store(archOne, "PresetDefinition", "<PresetDefinition><Page><Number>1</Number>" + key(1, "11", "k1") + "</Page></PresetDefinition>");
		store(archOne, "Item", "<Item><ID>11</ID><Name>Apple</Name></Item>");

		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.RETRIEVE.value(), "PRESETKEY", folder, archOne, empty));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), exec.getResult());
		// The key keeps k1 although item 11 is named Apple.
		assertEquals("k1", keys(folder).get(0).getKeyTitle());
		for (Scale scale : new Scale[] { archOne, empty }) {
			// Only the transmission the test stored names each scale, so no follow-up retrieve was
			// added for either one.
			assertEquals(1, query(TaskTransmission.class, "select t from TaskTransmission t where t.scales like ?1", "%" + scale.getId() + "%").size());
		}
	}
}
