/*
 * Supplies the resource names used by the dialog UI. Most names pass through
 * CharShifter.shiftChars, while the list and text view ids are returned as literal strings.
 */
package app.ads.ui;

import com.tencent.ads.util.CharShifter;

/**
 * Resource names for the dialog UI.
 */
public class DialogResources {
    public static String dialogBackground() {
        return CharShifter.shiftChars("bg_dialog");
    }

    public static String dialogSelectorTop() {
        return CharShifter.shiftChars("dialog_selector_top");
    }

    public static String dialogSelectorBottom() {
        return CharShifter.shiftChars("dialog_selector_bottom");
    }

    public static String dialogSelector() {
        return CharShifter.shiftChars("dialog_selector");
    }

    /**
     * Returned unchanged, unlike the names run through CharShifter.shiftChars.
     */
    public static String dialogListId() {
        return "dialog_lv";
    }

    public static String dialogTextId() {
        return "tv_dialog";
    }

    public static String dialogPhotoPager() {
        return CharShifter.shiftChars("dialog_photo_pager");
    }

    public static String dialogItem() {
        return CharShifter.shiftChars("item_dialog");
    }

    public static String dialogAlertStyle() {
        return CharShifter.shiftChars("edit_AlertDialog_style");
    }
}
