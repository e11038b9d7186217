package com.tencent.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.tencent.ads.toolbiz.PackageIconCache;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.tencent.ui.ad.MyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    @Test
    public void showPackageListGridsThePromotedAppsWithTheirServedIcons() throws Exception {
        Activity game = GameHarness.initGame();
        // init loads the list (apps_1001.json: two apps) and caches the last app's icon at the end
        GameHarness.waitFor("the promoted apps' icons", () -> PackageIconCache.getInstance().getIcon("com.example.puzzle") != null);

        AdApi.showPackageList(10, 10, 80, 40, 5, 1);
        GameHarness.idle(100);

        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        MyGridView grid = (MyGridView) overlay.getChildAt(0);
        ListAdapter apps = grid.getAdapter();
        // each app is listed five times
        assertEquals(10, apps.getCount());
        ViewGroup cell = (ViewGroup) ((ViewGroup) apps.getView(0, null, grid)).getChildAt(0);
        assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
        ViewGroup last = (ViewGroup) ((ViewGroup) apps.getView(9, null, grid)).getChildAt(0);
        assertNotNull(((ImageView) last.getChildAt(0)).getDrawable());
    }
}
