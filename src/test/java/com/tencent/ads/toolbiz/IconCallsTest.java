/*
 * Shares one initialised game across the tests and shows video icons, popup icons and large icons
 * through AdApi. It checks where each appears, that a tap records its position in
 * AdApi.positional, and that hiding works. The helpers find views by their place in the view tree:
 * the icon container is the content's last child and the image is the container's last child, so
 * each lookup must follow a show that added them.
 */
package com.tencent.ads.toolbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video and large icons as the game calls them after init. The configuration has positions
 * 10, 20, 30 and 40; the game's icon images v10 and v20 name their position after the first letter.
 */
@RunWith(RobolectricTestRunner.class)
public class IconCallsTest {
    /**
     * Created on the first call to game() and reused after that, so later tests run on the
     * activity earlier tests already changed.
     */
    private static Activity game;

    private static Activity game() throws Exception {
        if (game == null) {
            game = GameHarness.initGame();
            // Waiting for position 20 to exist means the configuration has been applied, so icon
            // calls for it are not ignored.
            GameHarness.waitFor("the ad configuration", () -> AdController.getInstance().getPositionAd(20) != null);
        }
        return game;
    }

    private static ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /** The video icon's container, the last view added to the activity's content. */
    private static ViewGroup iconContainer() {
        return (ViewGroup) content().getChildAt(content().getChildCount() - 1);
    }

    private static ImageView shownImage(ViewGroup container) {
        return (ImageView) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void videoIconShowsOnTheGameAndItsTapAsksForItsAd() throws Exception {
        game();
        AdApi.showVideoIcon("v20", "20", 50, 50, 0, 0, false);
        // Lets posted UI work run before the view tree is read.
        GameHarness.idle(100);

        ImageView icon = shownImage(iconContainer());
        assertNotNull(icon.getDrawable());
        // Cleared first, so the assertion below can only pass if the tap set it.
        AdApi.positional = "";
        icon.performClick();
        assertEquals("20", AdApi.positional);

        AdApi.hiddenVideoIcon();
        GameHarness.idle(100);
        // Hiding keeps the view in the tree and sets it to GONE.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void videoIconPopShowsAPopupWhoseTapAsksForItsAd() throws Exception {
        game();
        AdApi.showVideoIconPop("v20", "20", 50, 50, 0, 0, false);
        GameHarness.idle(100);

        PopupWindowHelper popup = PopupWindowHelper.getInstance();
        assertTrue(popup.popupWindow.isShowing());
        ImageView icon = (ImageView) popup.popupWindow.getContentView();
        assertNotNull(icon.getDrawable());
        AdApi.positional = "";
        icon.performClick();
        assertEquals("20", AdApi.positional);

        AdApi.hiddenVideoIcon();
        GameHarness.idle(100);
        // Hiding may either dismiss the popup or clear it to null; the test accepts both.
        assertFalse(popup.popupWindow != null && popup.popupWindow.isShowing());
    }

    @Test
    public void largeIconIsSizedFromTheScreenKeysAndItsTapAsksForItsAd() throws Exception {
        game();
        AdApi.showLargeIcon("v10", "10", 50, 50, 270, 480);
        GameHarness.idle(100);

        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        // the size is given for ad_config's design screen (screen_width x screen_height, read as
        // landscape) and scaled to this screen; in portrait the two are swapped
        int designWidth = Integer.parseInt(AdConfig.getConfigValue("screen_width", ""));
        int designHeight = Integer.parseInt(AdConfig.getConfigValue("screen_height", ""));
        Point screen = DeviceHelper.getInstance().getScreenSize();
        boolean portrait = screen.x < screen.y;
        WindowManager.LayoutParams window = large.getWindow().getAttributes();
        // Example: a 1280 x 720 design on a 480 x 800 portrait screen gives a width of 270 * 480 /
        // 720 = 180 and a height of 480 * 800 / 1280 = 300, using integer division.
        assertEquals(270 * screen.x / (portrait ? designHeight : designWidth), window.width);
        assertEquals(480 * screen.y / (portrait ? designWidth : designHeight), window.height);
        // The dialog's content holds one layout, and the image is that layout's first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertNotNull(image.getDrawable());
        AdApi.positional = "";
        image.performClick();
        assertEquals("10", AdApi.positional);

        // shown again, the same dialog keeps its size
        int width = window.width;
        int height = window.height;
        // Showing the same dialog again must not recompute or reset its window size.
        large.show();
        GameHarness.idle(100);
        assertEquals(width, large.getWindow().getAttributes().width);
        assertEquals(height, large.getWindow().getAttributes().height);

        AdApi.hiddenLargeIcon();
        GameHarness.idle(100);
        assertFalse(large.isShowing());
    }

    @Test
    public void aRecreatedGameShowsTheVideoIconOnItself() throws Exception {
        game();
        // IconAdView.getInstance is given the recreated activity, and the icon must be added to
        // that activity's own content as its only child.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        IconAdView.getInstance(recreated).showImage("v20", "20", 50, 50, 0, 0, false);
        ViewGroup content = recreated.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertNotNull(shownImage((ViewGroup) content.getChildAt(0)).getDrawable());
        IconAdView.getInstance(game).release();
    }

    @Test
    public void aPopupIsBuiltFromALayoutId() throws Exception {
        game();
        PopupWindowHelper popup = PopupWindowHelper.getInstance();
        // With contentView cleared, buildPopup has to build the view from layoutId.
        popup.contentView = null;
        popup.layoutId = game.getResources().getIdentifier("pay_item", "layout", game.getPackageName());
        try {
            assertNotNull(popup.buildPopup().getContentView());
        } finally {
            // Restored in finally, since the popup is a singleton used by the other tests too.
            popup.layoutId = -1;
        }
    }

    @Test
    public void iconsForAPositionTheConfigurationLacksShowNothing() throws Exception {
        game();
        AdApi.showVideoIcon("v20", "20", 50, 50, 0, 0, false);
        GameHarness.idle(100);
        ImageView shown = shownImage(iconContainer());
        // Position 55 is not in the configuration, so the icon already shown for 20 stays, with
        // its image.
        AdApi.showVideoIcon("v55", "55", 50, 50, 0, 0, false);
        GameHarness.idle(100);
        assertSame(shown, shownImage(iconContainer()));
        assertNotNull(shown.getDrawable());

        AdApi.showLargeIcon("v10", "10", 50, 50, 270, 480);
        GameHarness.idle(100);
        Dialog large = ShadowDialog.getLatestDialog();
        AdApi.showLargeIcon("v55", "55", 50, 50, 270, 480);
        GameHarness.idle(100);
        assertSame(large, ShadowDialog.getLatestDialog());
        // The large icon for 55 opens no new dialog, and the one shown for position 10 is no
        // longer showing.
        assertFalse(large.isShowing());
    }

    @Test
    public void clickChecksHitOnlyTheIconCountingYFromTheBottom() throws Exception {
        game();
        // with icon_click off (a server setting) the game reports taps for the SDK to check
        AdConfig.overrides.put("icon_click", "off");
        try {
            AdApi.showVideoIcon("v20", "20", 50, 10, 0, 0, false);
            GameHarness.idle(100);
            FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) iconContainer().getLayoutParams();
            int screenHeight = DeviceHelper.getInstance().getScreenSize().y;
            float x = at.leftMargin + at.width / 2f;
            // The icon's centre, taken from its layout margins and size and measured from the top.
            float fromTop = at.topMargin + at.height / 2f;

            // checkVideoIconClick counts y from the bottom. With a screen height of 800 and a
            // centre 105 from the top, the hit is at y = 695.
            assertTrue(AdApi.checkVideoIconClick(x, screenHeight - fromTop));
            assertFalse(AdApi.checkVideoIconClick(x, fromTop));
            // One pixel past the right edge is a miss.
            assertFalse(AdApi.checkVideoIconClick(at.leftMargin + at.width + 1, screenHeight - fromTop));

            // The attention variant sets IconAdView.clicked only on a hit.
            assertFalse(AdApi.checkVideoIconClickAttention(x, fromTop, "20"));
            assertFalse(IconAdView.clicked);
            assertTrue(AdApi.checkVideoIconClickAttention(x, screenHeight - fromTop, "20"));
            assertTrue(IconAdView.clicked);
        } finally {
            // Removed in finally, so the other tests on the shared game see the configured
            // icon_click value.
            AdConfig.overrides.remove("icon_click");
        }
    }
}
