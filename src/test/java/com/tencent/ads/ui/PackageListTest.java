/*
 * Checks that showPackageList lays a grid of the promoted apps over the game's content with their
 * icons, and that reloading the list from an edited server file replaces it. The grid is reached
 * as the first child of the last view added to android.R.id.content.
 */
package com.tencent.ads.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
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

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showPackageListGridsThePromotedAppsWithTheirServedIcons() throws Exception {
        File data = GameHarness.serverData(tmp.getRoot(), GameHarness.serverConfig());
        Activity game = GameHarness.initGame(data);
        // init loads the list (apps_1001.json: two apps) and caches the last app's icon at the end
        GameHarness.waitFor("the promoted apps' icons", () -> PackageIconCache.getInstance().getIcon("com.example.puzzle") != null);

        AdApi.showPackageList(10, 10, 80, 40, 5, 1);
        GameHarness.idle(100);

        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        MyGridView grid = (MyGridView) overlay.getChildAt(0);
        ListAdapter apps = grid.getAdapter();
        // each app is listed five times
        assertEquals(10, apps.getCount());
        // Each item view wraps a cell whose first child is the icon; positions 0 and 9 are the
        // first and last copies, so both apps' icons are checked.
        ViewGroup cell = (ViewGroup) ((ViewGroup) apps.getView(0, null, grid)).getChildAt(0);
        assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
        ViewGroup last = (ViewGroup) ((ViewGroup) apps.getView(9, null, grid)).getChildAt(0);
        assertNotNull(((ImageView) last.getChildAt(0)).getDrawable());
        // five columns share the grid's width
        assertEquals(grid.getLayoutParams().width / 5, cell.getLayoutParams().width);

        // a later list of one app replaces the two
        File appsFile = new File(data, "apps_1001.json");
        JSONObject one = new JSONObject(new String(Files.readAllBytes(appsFile.toPath()), UTF_8));
        one.put("data", new JSONArray().put(one.getJSONArray("data").get(0)));
        Files.write(appsFile.toPath(), one.toString().getBytes(UTF_8));
        PackageIconCache.getInstance().loadPackageList(game);
        // One app times five copies gives five entries, so a size of 5 shows the new list replaced
        // the old ten.
        GameHarness.waitFor("the list of one app", () -> PackageIconCache.getInstance().packageList.size() == 5);
    }
}
