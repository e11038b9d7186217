/*
 * Checks that MapHelper.emptyMap returns a new, writable map on each call, so filling one never
 * shows up in another.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class MapHelperTest {
	@Test
	public void emptyMapIsANewModifiableMapEachCall() {
		Map<String, Integer> first = MapHelper.emptyMap();
		Map<String, Integer> second = MapHelper.emptyMap();
		assertTrue(first.isEmpty());
		assertNotSame(first, second);
		first.put("a", 1);
		assertEquals(Integer.valueOf(1), first.get("a"));
		assertTrue(second.isEmpty());
	}
}
