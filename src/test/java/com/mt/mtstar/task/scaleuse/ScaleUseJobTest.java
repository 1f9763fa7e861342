package com.mt.mtstar.task.scaleuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.task.JobTestSupport;
import com.mt.mtstar.task.scalestatus.ScaleStatusCheckTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * The status check reads each online scale's DeviceStatus (answered by the stand-in from
 * what the scale stores) into the scale's row.
 */
public class ScaleUseJobTest extends JobTestSupport {

	@Resource
	private ScaleStatusCheckTask scaleStatusCheckTask;

	/** Stores records on the stand-in scale, as a send would have. */
	private static void store(Scale scale, String commandText, String records) throws Exception {
		Path file = Paths.get("scalestore", scale.getId(), commandText + ".xml");
		Files.createDirectories(file.getParent());
		Files.write(file, ("<Data>" + records + "</Data>").getBytes(StandardCharsets.UTF_8));
	}

	/** A device status field the stand-in answers from the scale's ConfigValue records. */
	private static String status(String field, String value) {
		return "<ConfigValue><Name>DeviceStatus." + field + "</Name><Value>" + value + "</Value></ConfigValue>";
	}

	@Test
	public void readsDeviceStatusIntoTheScale() throws Exception {
		Scale scale = scale("A1.Standard");
		store(scale, "Item", "<Item><ID>1</ID></Item><Item><ID>2</ID></Item><Item><ID>3</ID></Item>");
		store(scale, "ExtraText", "<ExtraText><ID>1</ID></ExtraText>");
		store(scale, "ConfigValue", status("Calibration", "7 x 01.02.2024") + status("PluCapacity", "4000")
				+ status("ApplicationVersion", "5.1") + status("CountryName", " de ") + status("ImageVersion", "2.0-tps"));
		// a calibration of another shape leaves the stored one as it is
		Scale other = scale("B2.Standard");
		other.setCalibrationCount(3);
		other.setCalibrationDate("2023-05-06");
		save(other);
		store(other, "ConfigValue", status("Calibration", "none"));

		scaleStatusCheckTask.run();

		Scale read = reload(scale);
		assertEquals(Integer.valueOf(3), read.getUsedPluCount());
		assertEquals(Integer.valueOf(1), read.getUsedEtCount());
		assertEquals(Integer.valueOf(4000), read.getPluCapacity());
		assertEquals(Integer.valueOf(7), read.getCalibrationCount());
		assertEquals("2024-02-01", read.getCalibrationDate());
		assertEquals("5.1", read.getSoftVersion());
		assertEquals("DE", read.getRegionInfo());
		assertEquals("TPS", read.getLpsTps());
		assertEquals("OPENMARKET", read.getOpenmarketChainstore());
		assertNotNull(read.getGetInfoDatetime());
		Scale otherRead = reload(other);
		assertEquals(Integer.valueOf(0), otherRead.getUsedPluCount());
		assertEquals(Integer.valueOf(3), otherRead.getCalibrationCount());
		assertEquals("2023-05-06", otherRead.getCalibrationDate());
	}
}
