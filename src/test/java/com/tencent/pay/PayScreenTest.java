/*
 * Walks the pay screen opened by doPay: the started intent is replayed into a Robolectric-built
 * PayActivity, whose views are found by resource name through the id and view helpers. It checks
 * the decoration, each row's price and background, that a tap starts a charge and closes the
 * screen, and that a second instance closes on its close button.
 */
package com.tencent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.pay.paymanage.GpPayManager;
import com.tencent.pay.ui.PayActivity;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    @Test
    public void thePayScreenListsTheGoodsATapChargesAndCloseCloses() throws Exception {
        Activity game = GameHarness.initGame();
        AdApi.doPay();
        // doPay only starts an Activity, so the intent is taken from the game's shadow and the
        // screen is built by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());

        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertNotNull(view(screen, "list_layout2").getBackground());
        assertNotNull(((android.widget.ImageView) view(screen, "ivClose")).getDrawable());
        ListView list = (ListView) view(screen, "chargeList");
        // populateItems builds the rows so getChildCount equals the number of goods, listed in the
        // order the prices array expects.
        shadowOf(list).populateItems();
        String[] prices = {"$0.99", "$4.99", "$2.99"};
        assertEquals(prices.length, list.getChildCount());
        for (int i = 0; i < prices.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(prices[i], ((TextView) row.findViewById(id(screen, "price"))).getText().toString());
            assertNotNull(row.findViewById(id(screen, "bg")).getBackground());
        }

        // Row 1 ($4.99) is coins_600: GpPayManager must hold that id and be paying, and the screen
        // must finish.
        shadowOf(list).performItemClick(1);
        assertEquals("coins_600", GpPayManager.getInstance().chargeId);
        assertTrue(GpPayManager.getInstance().paying);
        assertTrue(screen.isFinishing());

        PayActivity again = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        view(again, "ivClose").performClick();
        assertTrue(again.isFinishing());
    }

    private static int id(Activity act, String name) {
        return act.getResources().getIdentifier(name, "id", act.getPackageName());
    }

    private static View view(Activity act, String name) {
        return act.findViewById(id(act, name));
    }
}
