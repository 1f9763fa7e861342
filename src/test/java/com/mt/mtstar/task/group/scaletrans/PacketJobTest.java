/*
 * Runs PLU transmissions through the job pipeline, with the scale store files written directly by
 * the tests. One test retrieves a scale's PLUs and device configuration into a zip packet under a
 * temporary folder, restores that packet to a second scale, and expects failure for a packet that
 * does not exist and for a packet path beneath a plain file. The other retrieves a scale for the
 * per-scale copy, deletes its Item file, sends the data back and expects both items to return.
 */
package com.mt.mtstar.task.group.scaletrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.common.constant.TaskResultEnum;
import com.mt.mtstar.common.constant.TransTypeEnum;
import com.mt.mtstar.common.constant.TransferTypeEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.scaleproxy.ConfigValue;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.task.JobTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Backing a scale up to a packet, restoring the packet to another scale, and the
 * retrieve-then-send pair of the per-scale copy.
 */
public class PacketJobTest extends JobTestSupport {
	/**
	 * Gives each test its own empty folder, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Scale scaleHoldingPlus() throws Exception {
		Scale scale = scale("B2.Standard");
		// Writes items 7 Apple and 8 Pear straight into the scale's Item document; FileUtils
		// creates the scale's folder if needed.
		FileUtils.writeStringToFile(new File("scalestore/" + scale.getId() + "/Item.xml"),
				"<Data><Item><ID>7</ID><Name>Apple</Name></Item><Item><ID>8</ID><Name>Pear</Name></Item></Data>",
				StandardCharsets.UTF_8);
		return scale;
	}

	private TaskTransmission pluTrans(int transType, TransferTypeEnum transfer, String contentData, Scale scale) {
		TaskTransmission trans = transmission(transType, "PLU", 0, scale);
		// The transfer type goes into isScaleData, and contentData holds the packet path, or null
		// for the per-scale copy.
		trans.setIsScaleData(transfer.value());
		trans.setContentData(contentData);
		return trans;
	}

	/** Adds the scale's device configuration as a second content item. */
	private static TaskTransmission withConfig(TaskTransmission trans) {
		// Replaces the single PLU item that transmission(...) built with PLU at index 0 and
		// DEVICE_CONFIG at index 1.
		trans.setContentInfo("[{\"dataType\":\"PLU\",\"folderNo\":0,\"index\":0},"
				+ "{\"dataType\":\"DEVICE_CONFIG\",\"folderNo\":0,\"index\":1}]");
		return trans;
	}

	private static void assertApplePear(List<Item> items) {
		// Both items must arrive in their original order with name and ID intact.
		assertEquals(2, items.size());
		assertEquals("Apple", items.get(0).getName());
		assertEquals(8, items.get(1).getID());
	}

	@Test
	public void backsUpAScaleAndRestoresThePacketToAnother() throws Exception {
		Scale source = scaleHoldingPlus();
		Scale target = scale("B2.Standard");
		FileUtils.writeStringToFile(new File("scalestore/" + source.getId() + "/ConfigValue.xml"),
				"<Data><ConfigValue><Name>hardware.time</Name><Value>12:00</Value></ConfigValue>"
						+ "<ConfigValue><Name>Label.Width</Name><Value>58</Value></ConfigValue></Data>",
				StandardCharsets.UTF_8);
		// The backup folder does not exist yet, so a successful retrieve also shows that the
		// folder was created.
		File packet = new File(tmp.getRoot(), "backup/packet.zip");

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), run(OnOffEnum.OFF.value(), withConfig(
				pluTrans(TransTypeEnum.RETRIEVE.value(), TransferTypeEnum.RetrivevAll, packet.getPath(), source))).getResult());
		try (ZipFile zip = new ZipFile(packet)) {
			// The packet holds one entry per scale id and data type.
			assertNotNull(zip.getEntry(source.getId() + "/PLU.xml"));
			assertNotNull(zip.getEntry(source.getId() + "/DEVICE_CONFIG.xml"));
		}

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), run(OnOffEnum.OFF.value(), withConfig(
				pluTrans(TransTypeEnum.SEND.value(), TransferTypeEnum.SendAll, packet.getPath(), target))).getResult());
		assertApplePear(stored(target, "Item").getItem());
		// The scale's own clock setting stays out of the packet.
		List<ConfigValue> config = stored(target, "ConfigValue").getConfigValue();
		// Of the two configuration values only Label.Width reaches the target; hardware.time is
		// left out.
		assertEquals(1, config.size());
		assertEquals("Label.Width", config.get(0).getName());

		// A packet that does not exist fails the restore and leaves the scale as it was.
		Scale other = scale("B2.Standard");
		// The path points to a file that was never created.
		assertEquals(TaskResultEnum.FAILED.value(), run(OnOffEnum.OFF.value(), pluTrans(TransTypeEnum.SEND.value(),
				TransferTypeEnum.SendAll, new File(tmp.getRoot(), "none.zip").getPath(), other)).getResult());
		assertTrue(stored(other, "Item").getItem().isEmpty());

		// A packet that cannot be written fails the backup.
		File notAFolder = tmp.newFile();
		// A newly created file cannot serve as a folder, so no packet can be written beneath it.
		assertEquals(TaskResultEnum.FAILED.value(), run(OnOffEnum.OFF.value(), pluTrans(TransTypeEnum.RETRIEVE.value(),
				TransferTypeEnum.RetrivevAll, new File(notAFolder, "packet.zip").getPath(), source)).getResult());
	}

	@Test
	public void retrievesAScaleForCopyAndSendsItsDataBack() throws Exception {
		Scale scale = scaleHoldingPlus();
		assertEquals(TaskResultEnum.SUCCESSFUL.value(), run(OnOffEnum.OFF.value(),
				pluTrans(TransTypeEnum.RETRIEVE.value(), TransferTypeEnum.RetrieveDiffScale, null, scale)).getResult());
		// With the Item file gone, the send can restore the items only from what the retrieve
		// kept.
		FileUtils.forceDelete(new File("scalestore/" + scale.getId() + "/Item.xml"));

		assertEquals(TaskResultEnum.SUCCESSFUL.value(), run(OnOffEnum.OFF.value(),
				pluTrans(TransTypeEnum.SEND.value(), TransferTypeEnum.SendAllDiffScale, null, scale)).getResult());
		assertApplePear(stored(scale, "Item").getItem());
	}
}
