package com.tencent.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dialog, toast, share and device calls as the game makes them after init. */
@RunWith(RobolectricTestRunner.class)
public class DialogCallsTest {
    private static Activity game;

    private static Activity game() throws Exception {
        if (game == null) {
            game = GameHarness.initGame();
        }
        return game;
    }

    @Test
    public void alertShowsTheMessageAndItsItemClosesIt() throws Exception {
        game();
        AdApi.showAlertDialog("no network");
        GameHarness.idle(200);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The list is looked up by resource name because its id lives in the app's resources;
        // populateItems then builds its rows, so getChildAt(0) returns a row.
        ListView list = alert.findViewById(game.getResources().getIdentifier("dialog_lv", "id", game.getPackageName()));
        shadowOf(list).populateItems();
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("no network", row.getText().toString());
        assertNotNull(row.getBackground());
        // Clicking the only row must dismiss the alert.
        shadowOf(list).performItemClick(0);
        assertFalse(alert.isShowing());
    }

    @Test
    public void toastShowsTheText() throws Exception {
        game();
        AdApi.toast("please try later!");
        GameHarness.idle(100);
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogCancelClosesOnlyTheDialog() throws Exception {
        game();
        AdApi.showExitDialog(game, "Quit the game?");
        GameHarness.idle(100);

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit the game?", shadowOf(exit).getMessage().toString());
        // The negative button must dismiss the dialog without finishing the game Activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHarness.idle(100);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void shareFacebookHandsThePhotoAndTagToTheShareDialog() throws Exception {
        game();
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
        AdApi.shareFacebook("#mygame", png);
        GameHarness.idle(100);

        assertEquals(1, ShareDialog.shownContents.size());
        SharePhotoContent shared = (SharePhotoContent) ShareDialog.shownContents.get(0);
        assertEquals("#mygame", shared.getShareHashtag().getHashtag());
        assertNotNull(shared.getPhotos().get(0).getBitmap());

        // where no share dialog can be shown, the loading closes at once
        Thread.sleep(2100);     // a share within 2 s of the last one is dropped
        ShareDialog.noDialog = true;
        try {
            AdApi.shareFacebook("#mygame", png);
            GameHarness.idle(100);
            // The latest dialog is then the SDK's ProgressDialog, which must already be dismissed.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            assertFalse(loading.isShowing());
        } finally {
            ShareDialog.noDialog = false;
        }
    }

    @Test
    public void deviceCallsReportThisDevice() throws Exception {
        game();
        // Each source is seeded before any call: ANDROID_ID in secure settings, the SIM operator
        // in the telephony shadow, and a package info with one signature.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // The fingerprint getSha is expected to report for the signature installed above, written
        // as colon-separated uppercase hex pairs.
        String sha1 = "70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF";

        assertEquals("a1b2c3d4e5f60718", AdApi.getDeviceID());
        assertEquals("a1b2c3d4e5f60718", AdApi.getAndroidId(game));
        assertEquals("46001", AdApi.getMcc());
        assertEquals(sha1, AdApi.getSha());
        // getBasicData returns a JSON string bundling the same values under its own keys; mnc
        // carries the SIM operator, the same value getMcc returns.
        JSONObject basic = new JSONObject(AdApi.getBasicData());
        assertEquals("1001", basic.getString("gameId"));
        assertEquals("GP", basic.getString("channel_id"));
        assertEquals("a1b2c3d4e5f60718", basic.getString("android_id"));
        assertEquals("46001", basic.getString("mnc"));
        assertEquals(sha1, basic.getString("sha1"));
    }
}
