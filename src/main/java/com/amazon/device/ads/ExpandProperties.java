/*
 * Holds the size and custom-close flag of an expanded ad, converting to and from JSON through an
 * injectable wrapper. Width and height start at -1 until they are set or read from JSON.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class ExpandProperties {
	private int width = -1;
	private int height = -1;
	private boolean useCustomClose = false;
	
	private final JsonUtils.JsonUtilsWrapper jsonUtils; 
	
	ExpandProperties(JsonUtils.JsonUtilsWrapper jsonUtils) {
		this.jsonUtils = jsonUtils;
	}
	
	public ExpandProperties() {
		this(new JsonUtils.JsonUtilsWrapper());
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public Boolean getUseCustomClose() {
		return useCustomClose;
	}
	
	/**
	 * The argument is unboxed into a primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setUseCustomClose(Boolean useCustomClose) {
		this.useCustomClose = useCustomClose;
	}
	
	// Note: we ignore the isModal property.
	
	public ExpandProperties copy() {
		// The copy is built with the no-argument constructor, so it gets a new JsonUtilsWrapper
		// rather than this instance's wrapper.
		ExpandProperties expandProperties = new ExpandProperties();
		expandProperties.width = this.width;
		expandProperties.height = this.height;
		expandProperties.useCustomClose = this.useCustomClose;
		return expandProperties;
	}
	
	@Override
	public String toString() {
		return toJson().toString();
	}
	
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		jsonUtils.putInt(object, "width", width);
		jsonUtils.putInt(object, "height", height);
		jsonUtils.putBoolean(object, "useCustomClose", useCustomClose);
		// isModal is always written as true, whatever the object holds.
		jsonUtils.putBoolean(object, "isModal", true);
		return object;
	}
	
	public void fromJson(JSONObject properties) {
		// Each read passes the current value as the fallback.
		width = jsonUtils.getInt(properties, "width", width);
		height = jsonUtils.getInt(properties, "height", height);
		useCustomClose = jsonUtils.getBoolean(properties, "useCustomClose", useCustomClose);
	}
}
