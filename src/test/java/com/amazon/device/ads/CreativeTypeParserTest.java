/*
 * Parses a mixed JSON array with CreativeTypeParser and counts the warnings sent to a
 * RecordingLogger.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class CreativeTypeParserTest {
	@Test
	public void nonIntegerEntriesAreSkippedAndParsingGoesOn() throws Exception {
		RecordingLogger logger = new RecordingLogger();
		new CreativeTypeParser(new JSONArray("[\"x\",1007,1008,{},\"12\",1014]"), logger.factory());
		// The same logger is reused, so the second check shows a null array adds no warning to the
		// two from the first parse.
		assertEquals(2, logger.warnLines.size());
		new CreativeTypeParser(null, logger.factory());
		assertEquals(2, logger.warnLines.size());
	}
}
