package app.util;

import java.util.Map;

public final class MapHelper extends MapHelperBase {
	
	/**
	 * Returns a map of the requested type; the compiler infers the type
	 * arguments at the call site.
	 */
	public static <K, V> Map<K, V> emptyMap() {
		// Only delegates to MapFactory; no map is built here.
		return MapFactory.emptyMap();
	}
	
}
