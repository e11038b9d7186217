/*
 * Checks under Robolectric that GameHarness.initGame runs the SDK's init through to its end,
 * judged by the values init leaves behind: the ad type and Unity handler in AdApi, the index URL
 * in UrlConfig, the Flurry key, and finally a stored country flag.
 */
package com.tencent.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.config.UrlConfig;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The country step is the last one to finish, so the test polls for its shared-preferences flag
 * rather than reading it once.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initReadsTheManifestSettingsAndRunsToItsEnd() throws Exception {
        GameHarness.initGame();

        assertEquals("03", AdApi.ad_type);
        assertEquals("AdVedioCallBack", AdApi.handleName);
        assertEquals("http://a.site-two.example/api/gp/index_new", UrlConfig.getInstance().getGpIndexUrl());
        assertEquals("FLURRY_KEY", FlurryAgent.apiKey);
        // the last step of init asked the country service through the stand-in server
        GameHarness.waitFor("the country report", () -> AdApi.activ
                .getSharedPreferences("country_code_file", Context.MODE_PRIVATE).getBoolean("country_code_key", false));
    }
}
