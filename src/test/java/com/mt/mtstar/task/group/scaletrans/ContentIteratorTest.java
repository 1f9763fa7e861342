/*
 * Unit tests of NormalContentIterator and RetryContentIterator that run without the Spring
 * context. Each scenario builds ContentInfoDto items whose index equals their list position, calls
 * first() on a fresh iterator and then next with the previous item's result, a flag for no scale
 * being left, and the transfer type; a null return ends the run.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.domain.business.ContentInfoDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Which content item a transmission runs next: a normal run stops at a failure unless it moves
 * whole packets; a retry runs the failed items and goes on through the list after a success.
 */
public class ContentIteratorTest {
	private static final Integer OK = TaskResultEnum.SUCCESSFUL.value();
	private static final Integer NG = TaskResultEnum.FAILED.value();
	/**
	 * Shorthand for the values passed to next in every scenario.
	 */
	private static final Integer DEFAULT = TransferTypeEnum.Default.value();

	private static List<ContentInfoDto> contents(int count) {
		List<ContentInfoDto> list = new ArrayList<ContentInfoDto>();
		for (int i = 0; i < count; i++) {
			ContentInfoDto c = new ContentInfoDto();
			c.setIndex(i);
			list.add(c);
		}
		return list;
	}

	@Test
	public void normalRunStopsAtAFailureOrWhenNoScaleIsLeft() {
		List<ContentInfoDto> list = contents(3);
		ContentIterator it = new NormalContentIterator(list);
		assertSame(list.get(0), it.first());
		// A success moves on to item 1, and a failure there ends the run although item 2 is left.
		assertSame(list.get(1), it.next(OK, false, DEFAULT));
		assertNull(it.next(NG, false, DEFAULT));

		it = new NormalContentIterator(list);
		it.first();
		// With the flag set, even a success ends a normal run.
		assertNull(it.next(OK, true, DEFAULT));
		assertNull(new NormalContentIterator(Collections.<ContentInfoDto>emptyList()).first());
	}

	@Test
	public void packetRunGoesOnAfterAFailureToTheEnd() {
		List<ContentInfoDto> list = contents(2);
		ContentIterator it = new NormalContentIterator(list);
		it.first();
		// With SendAll a failure does not stop the run; after the last item next returns null.
		assertSame(list.get(1), it.next(NG, false, TransferTypeEnum.SendAll.value()));
		assertNull(it.next(OK, false, TransferTypeEnum.SendAll.value()));
	}

	@Test
	public void retryRunsTheFailedItemsThenTheRestOfTheList() {
		List<ContentInfoDto> list = contents(4);
		List<ContentInfoDto> failed = Arrays.asList(list.get(1), list.get(3));
		ContentIterator it = new RetryContentIterator(list, failed);
		assertSame(list.get(1), it.first());
		// A retry starts at the first failed item; a failure there skips item 2 and goes to the
		// next failed item, and a further failure ends the run.
		assertSame(list.get(3), it.next(NG, false, DEFAULT));
		assertNull(it.next(NG, false, DEFAULT));

		it = new RetryContentIterator(list, failed);
		it.first();
		// A success on item 1 carries on through the list from there: item 2, then 3, then the
		// end.
		assertSame(list.get(2), it.next(OK, false, DEFAULT));
		assertSame(list.get(3), it.next(OK, false, DEFAULT));
		assertNull(it.next(OK, false, DEFAULT));

		// No scale left for a failed item: on to the next failed item.
		it = new RetryContentIterator(list, failed);
		it.first();
		// With the flag set, a success goes to the next failed item 3 instead of item 2.
		assertSame(list.get(3), it.next(OK, true, DEFAULT));
		assertNull(new RetryContentIterator(list, Collections.<ContentInfoDto>emptyList()).first());
	}
}
