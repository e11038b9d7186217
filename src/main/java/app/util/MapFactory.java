package app.util;

import java.util.HashMap;
import java.util.Map;

public final class MapFactory {

	private MapFactory() {
	}

	/**
	 * Builds a new, empty and modifiable map; each call returns a map of its own.
	 */
	public static <K, V> Map<K, V> emptyMap() {
		return new HashMap<K, V>();
	}

}
