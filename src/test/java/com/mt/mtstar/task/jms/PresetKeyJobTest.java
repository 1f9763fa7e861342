/*
 * Tests the preset keyboard export and import triggered over JMS. A message on
 * mtstar.presetkey.export or mtstar.presetkey.import carries a JSON body with a file path, plus
 * keyboard ids for an export. The job's answer, {"result":true} or {"result":false}, is read with
 * status under ExportPresetKeyResult or ImportPresetKeyResult. The test exports a two-page
 * keyboard, unmarshals the file to check it, and imports it back. It also covers an unknown
 * keyboard id and a missing file.
 */
package com.mt.mtstar.task.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.PskPageTypeEnum;
import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.PskPage;
import com.mt.mtstar.domain.entity.ScaleType;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.task.JobTestSupport;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * Preset keyboards exported to a file and imported from it, each asked over JMS.
 */
public class PresetKeyJobTest extends JobTestSupport {

	/**
	 * Keys are numbered from 1 with destinations "10", "11" and so on; the page is added to the
	 * keyboard's page list and each key to the page's key list.
	 */
	private static PskPage page(PskKeyboard keyboard, int no, Integer type, String... titles) {
		PskPage page = new PskPage();
		page.setId(UUID.randomUUID().toString());
		page.setPskKeyboard(keyboard);
		page.setPageNo(no);
		page.setPageType(type);
		for (int i = 0; i < titles.length; i++) {
			PskKey key = new PskKey();
			key.setId(UUID.randomUUID().toString());
			key.setPskPage(page);
			key.setKeyNo(i + 1);
			key.setKeyDest(String.valueOf(10 + i));
			key.setKeyTitle(titles[i]);
			page.getPskKeys().add(key);
		}
		keyboard.getPskPages().add(page);
		return page;
	}

	/**
	 * The keyboard type is a ScaleType holding only an id, so it refers to that type by id.
	 */
	private static PskKeyboard keyboard(String name, String typeId) {
		PskKeyboard keyboard = new PskKeyboard();
		keyboard.setId(UUID.randomUUID().toString());
		keyboard.setKeyboardName(name);
		ScaleType type = new ScaleType();
		type.setId(typeId);
		keyboard.setKeyboardType(type);
		keyboard.setFolderNo(0);
		keyboard.setmDatetime(new Date());
		return keyboard;
	}

	private List<PskKeyboard> keyboards(String name, String typeId) {
		return query(PskKeyboard.class, "select k from PskKeyboard k where k.keyboardName = ?1 and k.keyboardType.id = ?2", name, typeId);
	}

	@Test
	public void exportsAndImportsKeyboard() throws Exception {
		// A random name makes keyboards() find only this test's keyboards.
		String name = "kb-" + UUID.randomUUID();
		PskKeyboard keyboard = keyboard(name, "B2.Standard");
		page(keyboard, 1, PskPageTypeEnum.NORMAL.value(), "Apple", "Pear");
		page(keyboard, 2, PskPageTypeEnum.PLU_SELF_SERVICE.value(), "Self");
		// Same name but another type; the import must leave it alone.
		PskKeyboard otherType = keyboard(name, "A1.Standard");
		save(keyboard, otherType);
		String file = new File("target/presetkey/" + name + ".xml").getAbsolutePath();

		jmsTemplate.convertAndSend("mtstar.presetkey.export", "{\"filePath\":\"" + file + "\",\"keyboardIdList\":[\"" + keyboard.getId() + "\"]}");
		assertEquals("{\"result\":true}", status("ExportPresetKeyResult"));
		// The exported file is read back as Data.
		Data data = (Data) unmarshaller.unmarshal(new StreamSource(new File(file)));
		assertEquals("Platform.DeviceType", data.getConfigValue().get(0).getName());
		assertEquals("B2.Standard", data.getConfigValue().get(0).getValue());
		assertEquals("Keyboard.Name", data.getConfigValue().get(1).getName());
		assertEquals(name, data.getConfigValue().get(1).getValue());
		// The self-service page goes out first, as a keyboard of its own.
		assertEquals(2, data.getPresetDefinition().size());
		assertEquals("Self", data.getPresetDefinition().get(0).getPage().get(0).getKey().get(0).getKeyTitle());
		// The normal page comes second, and its second key is "Pear".
		assertEquals("Pear", data.getPresetDefinition().get(1).getPage().get(0).getKey().get(1).getKeyTitle());
		// An unknown keyboard id makes the export report false.
		jmsTemplate.convertAndSend("mtstar.presetkey.export", "{\"filePath\":\"" + file + ".x\",\"keyboardIdList\":[\"unknown\"]}");
		assertEquals("{\"result\":false}", status("ExportPresetKeyResult"));

		jmsTemplate.convertAndSend("mtstar.presetkey.import", "{\"filePath\":\"" + file + "\"}");
		assertEquals("{\"result\":true}", status("ImportPresetKeyResult"));
		// The stored keyboard of that name and type is replaced by one keyboard per definition;
		// the one of another type stays.
		List<PskKeyboard> imported = keyboards(name, "B2.Standard");
		// Both imported keyboards have new ids, so the original was replaced, not updated.
		assertEquals(2, imported.size());
		assertTrue(!imported.get(0).getId().equals(keyboard.getId()) && !imported.get(1).getId().equals(keyboard.getId()));
		assertEquals(otherType.getId(), keyboards(name, "A1.Standard").get(0).getId());
		// A path to a file that does not exist makes the import report false.
		jmsTemplate.convertAndSend("mtstar.presetkey.import", "{\"filePath\":\"" + file + ".missing\"}");
		assertEquals("{\"result\":false}", status("ImportPresetKeyResult"));
	}
}
