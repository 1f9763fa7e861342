package com.mt.mtstar.task.group.scaletrans.transmitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.scaleproxy.Category;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The texts that select records to delete (and PLUs to retrieve): "from-to" ranges and
 * "store,id;..." (PLU: "store,dept,plu;...") natural ids.
 */
public class DeleteSelectionTest {
	private static final Integer RANGE = DataSelectTypeEnum.BY_RANGE.value();
	private static final Integer NATURAL_ID = DataSelectTypeEnum.BY_NATURAL_ID.value();

	private static List<Integer> categoryIds(DataDeleteWrapperBean wrapper) {
		List<Integer> ids = new ArrayList<>();
		for (Category c : wrapper.getData().getCategory()) {
			ids.add(c.getID());
		}
		return ids;
	}

	private static List<Integer> pluNos(List<Item> items) {
		List<Integer> ids = new ArrayList<>();
		for (Item item : items) {
			ids.add(item.getID());
		}
		return ids;
	}

	/**
	 * A range needs exactly one dash and two numbers: a negative bound, a single number or a bound
	 * that is no number selects nothing.
	 */
	@Test
	public void rangeWithoutTwoBoundsSelectsNothing() {
		CategoryTransmitter category = new CategoryTransmitter();
		assertTrue(category.getDataToDelete(RANGE, "-3-5").isEmpty());
		assertTrue(category.getDataToDelete(RANGE, "5").isEmpty());
		for (AbstractGenericTransmitter<?, ?> transmitter : Arrays.asList(category, new CustomerTransmitter(),
				new DeptTransmitter(), new DiscountTransmitter(), new FastTenderTransmitter(), new VendorTransmitter(),
				new EtTransmitter())) {
			assertTrue(transmitter.getDataToDelete(RANGE, "x-5").isEmpty());
			assertTrue(transmitter.getDataToDelete(RANGE, "3- 5").isEmpty());
		}
		assertTrue(new EtTransmitter().getDataToDelete(RANGE, "3-5,x").isEmpty());
		PluTransmitter plu = new PluTransmitter();
		assertTrue(plu.getDataToDelete(RANGE, "x-5").isEmpty());
		assertEquals(Arrays.asList(10, 12), pluNos(plu.getDataToDelete(RANGE, "10 - 12").get("").getData().getItem()));
	}

	/** Natural ids are grouped by store and counted; entries with the wrong number of parts are skipped. */
	@Test
	public void naturalIdsGroupByStoreAndSkipMalformedEntries() {
		Map<String, DataDeleteWrapperBean> categories = new CategoryTransmitter().getDataToDelete(NATURAL_ID, "S1,5;S1,7;S2,3;S1,8,9;");
		assertEquals(2, categories.size());
		assertEquals(Arrays.asList(5, 7), categoryIds(categories.get("S1")));
		assertEquals(2, categories.get("S1").getDelCount());
		assertEquals(Arrays.asList(3), categoryIds(categories.get("S2")));
		assertEquals(1, categories.get("S2").getDelCount());

		PluTransmitter plu = new PluTransmitter();
		Map<String, DataDeleteWrapperBean> plus = plu.getDataToDelete(NATURAL_ID, ",0,12;S1,3,14;S1,15;S1,x,16;");
		assertEquals(2, plus.size());
		assertEquals(Integer.valueOf(3), plus.get("S1").getData().getItem().get(0).getDepartmentID());
		assertEquals(1, plus.get("S1").getDelCount());
		// a retrieve by natural id asks for the PLUs of every store at once
		List<Integer> retrieved = pluNos(plu.getDataToRetrieve(",0,12;S1,3,14;").getItem());
		retrieved.sort(null);
		assertEquals(Arrays.asList(12, 14), retrieved);
	}
}
