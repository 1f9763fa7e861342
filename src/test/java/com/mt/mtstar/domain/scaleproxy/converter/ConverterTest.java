/*
 * Tests the scale-proxy converters that the transmitters and batch writers use. CommandConverter
 * picks control and command text from transfer type and the clear and range flags, and gives data
 * files distinct names. CategoryConverter and EtConverter send only selected fields but keep the
 * routing numbers in the wrapper. FileConverter converts a scale file both ways.
 * AccessRightsConverter flattens domains, menus and functions into strings.
 */
package com.mt.mtstar.domain.scaleproxy.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.domain.business.ScaleFile;
import com.mt.mtstar.domain.entity.Et;
import com.mt.mtstar.domain.scaleproxy.AccessRights;
import com.mt.mtstar.domain.scaleproxy.Category;
import com.mt.mtstar.domain.scaleproxy.Command;
import com.mt.mtstar.domain.scaleproxy.ControlTypeEnums;
import com.mt.mtstar.domain.scaleproxy.Domain;
import com.mt.mtstar.domain.scaleproxy.ExtraText;
import com.mt.mtstar.domain.scaleproxy.File;
import com.mt.mtstar.domain.scaleproxy.Firmware;
import com.mt.mtstar.domain.scaleproxy.Function;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.domain.scaleproxy.MenuNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules the transmitters and batch writers rest on when they build commands and records.
 */
public class ConverterTest {
	private final CommandConverter commandConverter = new CommandConverter();

	/**
	 * Fixes the name and the remaining arguments, and builds the IP from the scale id, so commands
	 * differ only in type, transfer type, flags, scale and store.
	 */
	private Command command(Class<?> type, TransTypeEnum transType, boolean isClear, boolean flag, String scaleId,
			String storeNo) {
		return commandConverter.convert(type, "name", transType, isClear, flag, scaleId, "10.0.0." + scaleId, 1, storeNo);
	}

	@Test
	public void sendControlsAndDataFileNames() {
		// A plain send writes, and the command text is the proxy class's simple name.
		Command write = command(Category.class, TransTypeEnum.SEND, false, false, "s1", "S1");
		assertEquals("Category", write.getCommandText());
		assertEquals(ControlTypeEnums.WRITE, write.getControl());
		// The clear flag turns WRITE into CLEAR_WRITE for data, while a Firmware send with clear
		// set is UPDATE.
		assertEquals(ControlTypeEnums.CLEAR_WRITE, command(Category.class, TransTypeEnum.SEND, true, false, "s1", "S1").getControl());
		assertEquals(ControlTypeEnums.UPDATE, command(Firmware.class, TransTypeEnum.SEND, true, false, "s1", "S1").getControl());

		// one store file is shared by the store's scales, whichever scale the command is built for
		assertEquals(commandConverter.convert(Category.class, "name", TransTypeEnum.SEND, false, false, null, "10.0.0.1", 1, "S1").getDataFile(),
				commandConverter.convert(Category.class, "name", TransTypeEnum.SEND, false, false, null, "10.0.0.2", 2, "S1").getDataFile());
		// every other file of one task has a name of its own: per scale, per store, per control
		List<String> names = Arrays.asList(write.getDataFile(),
				command(Category.class, TransTypeEnum.SEND, false, false, "s2", "S1").getDataFile(),
				command(Category.class, TransTypeEnum.SEND, false, false, null, "S1").getDataFile(),
				command(Category.class, TransTypeEnum.SEND, false, false, null, "S2").getDataFile(),
				command(Category.class, TransTypeEnum.DELETE, false, false, null, "S1").getDataFile(),
				command(Category.class, TransTypeEnum.DELETE, false, false, "s1", null).getDataFile(),
				command(ExtraText.class, TransTypeEnum.SEND, false, false, "s1", "S1").getDataFile());
		// There are seven names: scale s1, scale s2, store S1 and store S2 without a scale, a
		// store delete, a scale delete and another data type. Any duplicate would make the set
		// smaller than seven.
		assertEquals(names.size(), new HashSet<String>(names).size());
	}

	@Test
	public void deleteAndRetrieveControls() {
		// Delete controls follow the flags: neither flag gives DELETE, the flag alone gives
		// RANGE_DELETE, and clear wins over the flag to give CLEAR.
		assertEquals(ControlTypeEnums.DELETE, command(Item.class, TransTypeEnum.DELETE, false, false, "s1", null).getControl());
		assertEquals(ControlTypeEnums.RANGE_DELETE, command(Item.class, TransTypeEnum.DELETE, false, true, "s1", null).getControl());
		assertEquals(ControlTypeEnums.CLEAR, command(Item.class, TransTypeEnum.DELETE, true, true, "s1", null).getControl());
		// For a retrieve, the flag gives READ and clear without the flag gives READ_ALL; the
		// command text is still the class's simple name.
		assertEquals(ControlTypeEnums.READ, command(Item.class, TransTypeEnum.RETRIEVE, false, true, "s1", null).getControl());
		Command readAll = command(Item.class, TransTypeEnum.RETRIEVE, true, false, "s1", null);
		assertEquals(ControlTypeEnums.READ_ALL, readAll.getControl());
		assertEquals("Item", readAll.getCommandText());
	}

	@Test
	public void dataConverterSendsOnlySelectedFields() {
		com.mt.mtstar.domain.entity.Category category = new com.mt.mtstar.domain.entity.Category();
		category.setCategoryNo(7);
		category.setName("Fruit");
		CategoryConverter converter = new CategoryConverter();
		// A null field set sends every field, so the name comes through.
		assertEquals("Fruit", converter.convertToProxy(category, null).getData().getName());
		// Selecting only "amount" leaves out the name but keeps the ID, and the wrapper still
		// carries the category number.
		DataWrapperBean<Category> idOnly = converter.convertToProxy(category, Collections.singleton("amount"));
		assertNull(idOnly.getData().getName());
		assertEquals(7, idOnly.getData().getID());
		assertEquals(Integer.valueOf(7), idOnly.getCategoryNo());

		// the department still picks the receiving scales when its field is not sent
		Et et = new Et();
		et.setEtNo(3);
		et.setDeptNo(5);
		et.setText("Fresh");
		// Selecting only "text" sends the text.
		DataWrapperBean<ExtraText> text = new EtConverter().convertToProxy(et, Collections.singleton("text"));
		assertEquals("Fresh", text.getData().getText());
		assertNull(text.getData().getDepartmentID());
		assertEquals(Integer.valueOf(5), text.getDeptNo());
	}

	@Test
	public void fileConverterBothWays() {
		FileConverter converter = new FileConverter();
		// The path becomes the proxy's name and the file type carries over unchanged.
		File file = converter.convertToProxy(new ScaleFile("C:/LABEL/a.lbl", true, "Label", "s1"), null).getData();
		assertEquals("C:/LABEL/a.lbl", file.getName());
		assertEquals("Label", file.getFileType());

		EntityWrapperBean<ScaleFile> back = converter.convertFromProxy(file);
		// Converting back gives a wrapper that is not marked deleted, with the same path and type.
		assertFalse(back.isDeleted());
		assertEquals("C:/LABEL/a.lbl", back.getEntity().getPath());
		assertEquals("Label", back.getEntity().getFileType());
	}

	/**
	 * Builds a menu node with its number, ADS string and children, in the given order.
	 */
	private static MenuNode menu(String number, String ads, MenuNode... children) {
		MenuNode node = new MenuNode();
		node.setNumber(number);
		node.setADS(ads);
		node.getMenuNode().addAll(Arrays.asList(children));
		return node;
	}

	@Test
	public void accessRightsConverterFlattensDomainsMenusAndFunctions() {
		AccessRights proxy = new AccessRights();
		// Domains are added with index 2, then 0. The expected list keeps that order, AD2 then
		// AD0, so the converter is expected not to sort.
		for (int index : new int[] { 2, 0 }) {
			Domain domain = new Domain();
			domain.setIndex(index);
			domain.setPassword("secret" + index);
			proxy.getDomain().add(domain);
		}
		// Menus are expected to flatten depth-first into number=ADS, each child right after its
		// parent: 1, then 1.1, then 2.
		proxy.getMenuNode().add(menu("1", "AD0|AD2", menu("1.1", "AD0")));
		proxy.getMenuNode().add(menu("2", "AD2"));
		Function function = new Function();
		function.setName("Sell");
		function.setADS("AD0");
		proxy.getFunction().add(function);

		EntityWrapperBean<com.mt.mtstar.domain.business.AccessRights> wrapper = new AccessRightsConverter().convertFromProxy(proxy);
		assertFalse(wrapper.isDeleted());
		assertEquals(Arrays.asList("AD2", "AD0"), wrapper.getEntity().getDomains());
		assertEquals(Arrays.asList("1=AD0|AD2", "1.1=AD0", "2=AD2"), wrapper.getEntity().getMenus());
		// Functions flatten the same way as name=ADS, and none of the three lists contains a
		// domain password.
		assertEquals(Arrays.asList("Sell=AD0"), wrapper.getEntity().getFunctions());
	}
}
