/*
 * Picks the ad and log hosts from AdApi.ad_type, and turns on stats collection for one ad type.
 * selectAdServer sets both hosts for "01", "03", "07" and "09", leaves them unchanged for the
 * other values, and then always rebuilds the URLs, so it should run after ad_type is set.
 */
package app.ads.ui;

import android.content.Context;

import app.config.UrlConfig;
import app.stats.StatsHelper;
import com.tencent.sdk.AdApi;

/**
 * Ad server selector singleton.
 * Configures URLs based on ad_type.
 */
public class AdServerSelector {
    /**
     * Created eagerly; the static methods below do not use it.
     */
    private static AdServerSelector instance = new AdServerSelector();

    private AdServerSelector() {
    }

    public static AdServerSelector getInstance() {
        return instance;
    }

    /**
     * Only ad_type "03" enables StatsHelper and fetches the MCC; any other value, including null,
     * leaves stats untouched.
     */
    public static void initFlurry(Context ctx) {
        if ("03".equals(AdApi.ad_type)) {
            StatsHelper.setEnabled(true);
            StatsHelper.fetchMcc(ctx);
            DebugLogger.logVerbose("flurrySwitch  true");
        }
    }

    public static void selectAdServer() {
        if ("01".equals(AdApi.ad_type)) {
            UrlConfig.getInstance().setHost("a.site-one.example");
            UrlConfig.getInstance().setLogHost("c.site-one.example");
        } else if ("02".equals(AdApi.ad_type)) {
            // host left unchanged
        } else if ("03".equals(AdApi.ad_type)) {
            UrlConfig.getInstance().setHost("a.site-two.example");
            UrlConfig.getInstance().setLogHost("c.site-two.example");
        } else if ("04".equals(AdApi.ad_type)) {
            // host left unchanged
        } else if ("05".equals(AdApi.ad_type)) {
            // host left unchanged
        } else if ("07".equals(AdApi.ad_type)) {
            UrlConfig.getInstance().setHost("a.site-three.example");
            UrlConfig.getInstance().setLogHost("c.site-three.example");
        } else if ("08".equals(AdApi.ad_type)) {
            // host left unchanged
        } else if ("09".equals(AdApi.ad_type)) {
            UrlConfig.getInstance().setHost("a.site-four.example");
            UrlConfig.getInstance().setLogHost("c.site-four.example");
        }
        // Runs for every ad_type, including unlisted ones, which rebuild with whatever hosts were
        // set before.
        UrlConfig.getInstance().buildUrls();
    }
}
