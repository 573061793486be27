/*
 * Robolectric test that clears ShadowLog, logs once through YHLogger, and checks that exactly one
 * entry was captured and that its tag and message together contain the code, level and text.
 */
package com.zallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YHLoggerTest {

	@Test
	public void eachCallWritesOneLineWithCodeLevelAndMessage() {
		ShadowLog.clear();
		YHLogger.getInstance().setTesting(4086, 2, "onPageStarted");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		assertEquals(1, logs.size());
		String line = logs.get(0).tag + " " + logs.get(0).msg;
		// The joined line is also the assertion message, so a failure shows what was logged.
		assertTrue(line, line.contains("4086") && line.contains("2") && line.contains("onPageStarted"));
	}
}
