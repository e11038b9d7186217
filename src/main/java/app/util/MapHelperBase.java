package app.util;

/**
 * Base of the map helpers. MapHelper adds its static factory methods on top; nothing is kept here.
 */
public class MapHelperBase {

	protected MapHelperBase() {
	}

}
