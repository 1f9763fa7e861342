package com.mt.mtstar.task.scale.auth;

import static org.junit.Assert.assertEquals;

import com.mt.mtstar.common.constant.OnOffEnum;
import com.mt.mtstar.domain.entity.Scale;
import com.mt.mtstar.task.JobTestSupport;

import java.net.ServerSocket;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * Legacy authentication of the online scales (compatible mode, no /etc/ratstm/init.properties).
 */
public class LegacyAuthJobTest extends JobTestSupport {
	private static final Short ON = OnOffEnum.ON.value();
	private static final Short OFF = OnOffEnum.OFF.value();

	@Resource
	private LegacyAuthTask legacyAuthTask;

	private Scale scale(String scaleTypeId, Integer port, Short isIdentified) throws Exception {
		Scale scale = scale(scaleTypeId);
		scale.setScalePort(port);
		scale.setIsIdentified(isIdentified);
		save(scale);
		return scale;
	}

	@Test
	public void identifiesOnlineScales() throws Exception {
		Scale archOne = scale("A1.Standard", scalePort(), OFF);
		// neither 2305 nor 3001 answers on this machine
		Scale other = scale("B2.Standard", scalePort(), OFF);
		// no port: no strategy answers, so the scale keeps its flag
		Scale noPort = scale("B2.Standard", null, OFF);

		legacyAuthTask.run();

		assertEquals(ON, reload(archOne).getIsIdentified());
		assertEquals(ON, reload(other).getIsIdentified());
		assertEquals(OFF, reload(noPort).getIsIdentified());
	}

	@Test
	public void balanceProtocolProbesTheOtherPorts() throws Exception {
		try (ServerSocket port2305 = listen(2305)) {
			Scale archOne = scale("A1.Standard", scalePort(), OFF);
			Scale other = scale("B2.Standard", scalePort(), ON);
			Scale on2305 = scale("B2.Standard", 2305, ON);
			try (ServerSocket port3001 = listen(3001)) {
				legacyAuthTask.run();
				// an Arch-One scale is trusted at once; the others answer on their other ports
				assertEquals(ON, reload(archOne).getIsIdentified());
				assertEquals(OFF, reload(other).getIsIdentified());
				assertEquals(OFF, reload(on2305).getIsIdentified());
			}
			legacyAuthTask.run();
			assertEquals(ON, reload(on2305).getIsIdentified());
		}
	}
}
