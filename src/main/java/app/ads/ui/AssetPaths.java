/*
 * Builds asset paths and config key strings for the ad and pay UI. Most names pass through
 * CharShifter.shiftChars before use; the pay close, background and item paths are literal. Image
 * paths all take the "assets/" prefix and ".png" suffix.
 */
package app.ads.ui;

import com.tencent.ads.util.CharShifter;

/**
 * Asset paths and config keys used by the ad and pay UI.
 */
public class AssetPaths {

    /**
     * The only stored key; payConfigValue runs it through CharShifter.shiftChars on each call.
     */
    private static String configKey = "pay_config";

    public static String nativeIconAsset() {
        return "assets/" + CharShifter.shiftChars("icon_native") + ".png";
    }

    public static String nativeBackAsset() {
        return "assets/" + CharShifter.shiftChars("back_native") + ".png";
    }

    public static String adBreakAsset() {
        return "assets/" + CharShifter.shiftChars("ad_break") + ".png";
    }

    public static String adBreakTranslateAsset() {
        return "assets/" + CharShifter.shiftChars("ad_breaktranslate") + ".png";
    }

    public static String closeButtonAsset() {
        return "assets/pay_close.png";
    }

    public static String backgroundAsset() {
        return "assets/pay_bg.png";
    }

    /**
     * Example: index 2 gives "assets/pay_item2.png"; the index is not range-checked.
     */
    public static String payItemAsset(int index) {
        return "assets/pay_item" + index + ".png";
    }

    public static String adConfigValue() {
        return CharShifter.shiftChars("ad_config");
    }

    public static String dataConfigValue() {
        return CharShifter.shiftChars("data_config");
    }

    public static String payConfigValue() {
        return CharShifter.shiftChars(configKey);
    }
}
