/*
 * Tests that one run of scale transmissions retrieves PLUs, device config values, access rights, a
 * directory listing and files from a scale into the database. The scale's answers are written
 * beforehand as XML files under scalestore/<scale id>/ by put. A send of the source folder runs
 * first and seven retrieves follow. Stored rows are then read back with plus, detail and JPQL
 * queries. content compares PLUs through their getters, leaving out id, folder, modification time
 * and stagger prices, and appends the stagger prices separately. Logs are read by index, so every
 * assertion depends on the order in which the transmissions are passed to run.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.entity.DataImportBackup;
import com.mt.mtstar.domain.entity.DateFormat;
import com.mt.mtstar.domain.entity.DateUnit;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.domain.entity.PriceUnit;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.ScaleAdvConfigValue;
import com.mt.mtstar.domain.entity.TaskExec;
import com.mt.mtstar.domain.entity.TaskTransLog;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.task.JobTestSupport;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Retrieving data from scales into the database.
 */
public class RetrieveJobTest extends JobTestSupport {

	/**
	 * Sets only these fields and leaves the rest null, which is what whole later detects as empty.
	 */
	private Plu plu(int pluNo, String name, int price, int folderNo) {
		Plu plu = new Plu();
		plu.setId(UUID.randomUUID().toString());
		plu.setPluNo(pluNo);
		plu.setStoreNo("S1");
		plu.setDeptNo(1);
		plu.setNameTextA(name);
		plu.setUnitPriceA(price);
		plu.setFolderNo(folderNo);
		plu.setmDatetime(new Date());
		return plu;
	}

	/**
	 * Gives each field the PLU leaves empty a value of its own, its units and formats the rows of id
	 * "2", and two stagger prices.
	 */
	private Plu whole(Plu plu) throws Exception {
		PriceUnit priceUnit = new PriceUnit();
		priceUnit.setId("2");
		DateUnit dateUnit = new DateUnit();
		dateUnit.setId("2");
		DateFormat dateFormat = new DateFormat();
		dateFormat.setId("2");
		// The three rows share the fixed id "2" and are saved before they are attached, so the PLU
		// refers to stored rows.
		save(priceUnit, dateUnit, dateFormat);
		int value = 1;
		// getMethods has no fixed order, so which field gets which counter value can differ
		// between runs; the test only compares a PLU with its copy, so this does not matter.
		for (Method setter : Plu.class.getMethods()) {
			// Setters with other than one parameter get a null type and fall through to v == null
			// below.
			Class<?> type = setter.getParameterCount() == 1 ? setter.getParameterTypes()[0] : null;
			// "g" plus the name without its "s" maps setNameTextA to getNameTextA; a setter
			// without such a getter makes getMethod throw.
			if (setter.getName().startsWith("set") && Plu.class.getMethod("g" + setter.getName().substring(1)).invoke(plu) == null) {
				// Integer gets the counter, Short the counter as short, String "T" plus the
				// counter, and the three lookup types the saved rows; every other type gets null
				// and stays unset. For example, if the first filled field is an Integer it gets 1,
				// and a String filled next gets "T2".
				Object v = type == Integer.class ? (Object) value : type == Short.class ? (Object) (short) value
						: type == String.class ? "T" + value : type == PriceUnit.class ? priceUnit
						: type == DateUnit.class ? dateUnit : type == DateFormat.class ? dateFormat : null;
				if (v != null) {
					setter.invoke(plu, v);
					// The counter only moves when a field was set, so every filled field gets a
					// distinct value.
					value++;
				}
			}
		}
		// Two stagger prices are added: index 1 with condition 10 and price 100, and index 2 with
		// condition 20 and price 200.
		for (int i = 1; i <= 2; i++) {
			PluStaggerPrice price = new PluStaggerPrice();
			price.setId(UUID.randomUUID().toString());
			price.setPlu(plu);
			price.setUnitPriceIndex(i);
			price.setCondition(i * 10);
			price.setNewUnitPrice(i * 100);
			plu.getPluStaggerPrices().add(price);
		}
		return plu;
	}

	/** What a PLU holds besides its id, folder and version: units and formats by id, then the stagger prices. */
	private static String content(Plu plu) throws Exception {
		StringBuilder content = new StringBuilder();
		for (Method getter : Plu.class.getMethods()) {
			String name = getter.getName();
			// The excluded getters are the values allowed to differ between a sent PLU and its
			// imported copy, plus getClass.
			if (name.startsWith("get") && !name.matches("get(Id|FolderNo|mDatetime|PluStaggerPrices|Class)")) {
				Object v = getter.invoke(plu);
				// Values whose class is in Plu's package are reduced to their getId, so lookup
				// rows compare by id rather than by their toString.
				content.append(name).append('=').append(v != null && v.getClass().getPackage() == Plu.class.getPackage()
						? v.getClass().getMethod("getId").invoke(v) : v).append(';');
			}
		}
		// Stagger prices are appended in collection order, so equal content also needs the same
		// order.
		for (PluStaggerPrice price : plu.getPluStaggerPrices()) {
			content.append(price.getUnitPriceIndex()).append(',').append(price.getCondition()).append(',').append(price.getNewUnitPrice()).append(';');
		}
		return content.toString();
	}

	/** Puts records on the stand-in scale as its store file of that command text. */
	private void put(Scale scale, String commandText, String records) throws Exception {
		// The path is relative to the working directory, one directory per scale and one file per
		// command text.
		File file = new File("scalestore/" + scale.getId() + "/" + commandText + ".xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<Data>" + records + "</Data>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The lower bound on the PLU number keeps out PLUs with lower numbers in the same folder.
	 */
	private List<Plu> plus(int folderNo, int fromPluNo) {
		return query(Plu.class, "select p from Plu p where p.folderNo = ?1 and p.pluNo >= ?2 order by p.pluNo", folderNo, fromPluNo);
	}

	private TaskTransLogDetail detail(TaskTransLog log) {
		// get(0) takes the first detail only and throws if the log has none.
		return query(TaskTransLogDetail.class, "select d from TaskTransLogDetail d where d.taskTransLog.id = ?1", log.getId()).get(0);
	}

	@Test
	public void retrievesPlusConfigRightsDirectoryAndFiles() throws Exception {
		// The random part is multiplied by 3, so source, dest and cleared are three consecutive
		// folders: a random value of 5 gives 3015, 3016 and 3017, and PLU numbers from 30150.
		int source = 3000 + (int) (Math.random() * 100000) * 3;
		int dest = source + 1;
		int cleared = source + 2;
		int no = source * 10;
		// oldPear has the same PLU number as pear and already sits in dest, so retrieving into
		// dest has to update it in place.
		Plu oldPear = plu(no + 2, "Old pear", 90, dest);
		Plu pear = whole(plu(no + 2, "Pear", 150, source));
		// Plum starts out alone in the cleared folder; the clearing retrieve must remove it.
		save(plu(no + 1, "Apple", 120, source), pear, oldPear, plu(no + 3, "Plum", 80, cleared));
		Scale scale = scale("A1.Standard");
		// The tag makes config names, the function name and file names unique, so the like queries
		// see only this run's rows.
		String tag = UUID.randomUUID().toString();
		// b.<tag> exists beforehand with "old", so the retrieve must overwrite it and add only
		// a.<tag>.
		ScaleAdvConfigValue oldConfig = new ScaleAdvConfigValue();
		oldConfig.setId(UUID.randomUUID().toString());
		oldConfig.setConfigName("b." + tag);
		oldConfig.setConfigValue("old");
		save(oldConfig);
		put(scale, "ConfigValue", "<ConfigValue><Name>a." + tag + "</Name><Value>1</Value></ConfigValue>"
				+ "<ConfigValue><Name>b." + tag + "</Name><Value>new</Value></ConfigValue>");
		put(scale, "AccessRights", "<AccessRights><Domain><Index>0</Index></Domain><Domain><Index>1</Index></Domain>"
				+ "<Function><Name>F" + tag + "</Name><ADS>AD1</ADS></Function></AccessRights>");
		put(scale, "File", "<File><Name>img" + tag + ".png</Name></File>"
				+ "<File><Name>lbl" + tag + ".lbl</Name><FileType>Label</FileType></File>");
		int retrieve = TransTypeEnum.RETRIEVE.value();
		TaskTransmission clearing = transmission(retrieve, "PLU", cleared, scale);
		clearing.setIsClear(OnOffEnum.ON.value());
		// This file retrieve names img<tag>.png; the last transmission passed to run names no
		// file.
		TaskTransmission file = transmission(retrieve, "FILE", 0, scale);
		file.setContentData("img" + tag + ".png");

		// Log order: 0 send, 1 clearing retrieve, 2 retrieve into dest, 3 config, 4 access rights,
		// 5 directory, 6 named file, 7 unnamed file. The PLU retrieves read back what the send
		// left on the scale, which is how Apple and Pear reach dest and cleared.
		TaskExec exec = run(OnOffEnum.OFF.value(), transmission(TransTypeEnum.SEND.value(), "PLU", source, scale),
				clearing, transmission(retrieve, "PLU", dest, scale), transmission(retrieve, "DEVICE_CONFIG", 0, scale),
				transmission(retrieve, "ACCESS_RIGHTS", 0, scale), transmission(retrieve, "DIRECTORY", 0, scale), file,
				transmission(retrieve, "FILE", 0, scale));

		// new PLUs moved into the folder, the existing one updated in place, nothing left staged
		List<Plu> imported = plus(dest, no);
		assertEquals(2, imported.size());
		assertEquals("Apple", imported.get(0).getNameTextA());
		// Keeping oldPear's id shows that the existing row was merged, not replaced.
		assertEquals(oldPear.getId(), imported.get(1).getId());
		assertEquals("Pear", imported.get(1).getNameTextA());
		assertEquals(Integer.valueOf(150), imported.get(1).getUnitPriceA());
		// Plum (no + 3) is gone after the clear, leaving only the two retrieved PLUs.
		assertEquals(2, plus(cleared, no).size());
		assertEquals(no + 1, plus(cleared, no).get(0).getPluNo().intValue());
		// the PLU comes back whole, new into a folder and merged onto the stored one
		assertEquals(content(pear), content(plus(cleared, no).get(1)));
		assertEquals(content(pear), content(imported.get(1)));
		assertEquals(0, plus(-888, 0).size());
		// the import backs up the digest of each record it brought into the folder
		List<DataImportBackup> backups = query(DataImportBackup.class,
				"select b from DataImportBackup b where b.folderNo = ?1 order by b.dataNo", dest);
		assertEquals(Arrays.asList(no + 1, no + 2), Arrays.asList(backups.get(0).getDataNo(), backups.get(1).getDataNo()));
		assertTrue(backups.get(0).getDataContentDigest().startsWith("{SHA}"));
		List<TaskTransLog> logs = logs(exec);
		// Log 2 is the retrieve into dest, which stored Apple and Pear.
		assertEquals(2, detail(logs.get(2)).getOkCount());

		List<ScaleAdvConfigValue> configs = query(ScaleAdvConfigValue.class,
				"select c from ScaleAdvConfigValue c where c.configName like ?1 order by c.configName", "%." + tag);
		// Two rows: a.<tag> inserted and b.<tag> updated.
		assertEquals(2, configs.size());
		assertEquals("1", configs.get(0).getConfigValue());
		assertEquals("new", configs.get(1).getConfigValue());
		String rights = status("AccessRightsRetrieve");
		// The message shows the text of status when the check fails.
		assertTrue(rights, rights.contains("\"AD1\"") && rights.contains("F" + tag + "=AD1"));
		String directory = status("DirectoryRetrieve");
		assertTrue(directory, directory.contains("img" + tag + ".png") && directory.contains("lbl" + tag + ".lbl"));
		assertEquals(1, detail(logs.get(6)).getOkCount());
		// a file retrieve that names no file: the scale refuses it
		assertEquals(TaskResultEnum.FAILED.value(), logs.get(7).getResult());
		// Logs 0 to 6 must all succeed; each log's content type is the failure message.
		for (int i = 0; i < 7; i++) {
			assertEquals(logs.get(i).getContentType(), TaskResultEnum.SUCCESSFUL.value(), logs.get(i).getResult());
		}
	}
}
