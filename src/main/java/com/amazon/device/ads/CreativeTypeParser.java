/*
 * Defines the creative types an ad can be, each with a display name and an optional short metric
 * tag. It also walks a JSON array of numeric creative type codes, logging and skipping any entry
 * that cannot be read as an integer.
 */
package com.amazon.device.ads;

import org.json.JSONArray;
import org.json.JSONException;

public class CreativeTypeParser {

    private static final String TAG = CreativeTypeParser.class.getSimpleName();
    private final Logger logger;

    /**
     * Enum to represent creative type of ad received
     */
    public enum CreativeType {
        IMAGE_BANNER("Image Banner"), MRAID_1("MRAID 1.0"), MRAID_2("MRAID 2.0"), INTERSTITIAL("Interstitial", "i"), MODELESS_INTERSTITIAL(
                "Modeless Interstitial", "mi");

        private final String type;
        private final String adTypeMetricTag;

        /**
         * Types built through this constructor have a null metric tag; only INTERSTITIAL ("i") and
         * MODELESS_INTERSTITIAL ("mi") carry one.
         */
        CreativeType(String type) {
            this(type, null);
        }

        CreativeType(String type, String tag) {
            this.type = type;
            this.adTypeMetricTag = tag;
        }

        String getAdTypeMetricTag() {
            return adTypeMetricTag;
        }

        @Override
        public String toString() {
            // Returns the display name, for example MRAID_1 gives "MRAID 1.0", not the constant
            // name.
            return this.type;
        }
    }

    CreativeTypeParser(JSONArray creativeTypes) {
        this(creativeTypes, new MobileAdsLoggerFactory());
    }

    CreativeTypeParser(JSONArray creativeTypes, MobileAdsLoggerFactory loggerFactory) {
        // The logger must be created before the loop, because the loop uses it to report entries
        // it cannot parse.
        logger = loggerFactory.createMobileAdsLogger(TAG);

        // Try to parse out creative type
        if (creativeTypes != null) {
            // A null array reads nothing, and an empty array runs no iterations.
            for (int i = 0; i < creativeTypes.length(); i++) {
                int creativeType;
                try {
                    creativeType = creativeTypes.getInt(i);
                } catch (JSONException e) {
                    // A non-integer entry does not stop parsing: it is logged and the loop moves
                    // on to the next index.
                    logger.warnFormat("Unable to parse creative type: %s", e.getMessage());
                    continue;
                }

                switch (creativeType) {
                case 1007:
                    break;

                case 1014:
                    break;

                case 1017:
                    break;

                case 1016:
                    break;

                case 1008:
                    continue;
                }
            }
        }
    }
}
