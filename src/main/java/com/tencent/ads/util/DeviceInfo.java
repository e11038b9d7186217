/*
 * Collects app and device values and packs them into request strings. The three builders read the
 * channel and game ids from the "cgId" manifest meta-data, written as "<channel>_<game>". They
 * also gather the SIM operator, android id and three digests of the first signing certificate,
 * then strip all whitespace from the result. buildJsonParams and buildJsonPayload return compact
 * JSON, while buildQueryParams returns a key=value string that AdCrypto encrypts. Each builder
 * returns "" when the meta-data is missing or malformed, and catches other exceptions, returning
 * whatever it had built so far.
 */
package com.tencent.ads.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import app.ads.ui.AdController;

import com.tencent.ads.toolbiz.AdCrypto;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 设备信息工具类
 */
public class DeviceInfo {
    public static String getChannelGameId(Context cx) {
        try {
            ApplicationInfo ai = cx.getPackageManager().getApplicationInfo(
                    cx.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the key is absent, and "" when the app has no meta-data at all,
            // because reading from the null bundle throws and is caught.
            return ai.metaData.getString("cgId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildJsonParams(Context context, boolean isLandscape,
                                         String packageList) {

        JSONObject paramObj = new JSONObject();
        String result = "";
        try {
            String channelGameId = getChannelGameId(context);
            // The value must contain '_' to be split, e.g. "7_1024" gives channel 7 and game 1024.
            if (channelGameId == null || channelGameId.equals("") || !channelGameId.contains("_"))
                return result;
            // A value with nothing after the '_', such as "7_", splits into one part; reading
            // index 1 then throws, and the builder returns "".
            String channelId = channelGameId.split("_")[0];
            String gameId = channelGameId.split("_")[1];

            TelephonyManager telManager = (TelephonyManager)
                    (context.getSystemService(context.TELEPHONY_SERVICE));

            // A missing operator is sent as an empty string.
            String simOperator = telManager.getSimOperator();

            if (simOperator == null || "".equals(simOperator)) {
                simOperator = "";
            }

            // version_code and version_name belong to the host app, while adversion below comes
            // from AdController.versionCode.
            int version_code = DeviceInfo.getVersionCode(AdController.getCurrentActivity());

            paramObj.put("version_code", version_code);

            String version_name = DeviceInfo.getVersionName(AdController.getCurrentActivity());

            paramObj.put("version_name", version_name);

            paramObj.put("gameId", gameId);
            paramObj.put("channel_id", channelId);

            paramObj.put("adversion", AdController.versionCode);

            // screen is "0" for landscape and "1" for portrait.
            if (isLandscape) { //横向

                paramObj.put("screen", "0");
            } else {
                paramObj.put("screen", "1");
            }

            // The caller's package list is sent as one string value, unchanged.
            paramObj.put("package_list", packageList);

            paramObj.put("packageName", context.getPackageName());
            paramObj.put("mnc", simOperator);


            String androidId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);

            paramObj.put("android_id", androidId);

            String md5Signature = getMd5Signature(context);
            String sha1Signature = getSha1Signature(context);
            String fbhash = getSignatureHash(context);


            paramObj.put("md5", md5Signature);
            paramObj.put("sha1", sha1Signature);
            paramObj.put("fbhash", fbhash);

            // The key from AdCrypto is sent wrapped between "call" and "back".
            String key = "call" +
                    AdCrypto.getKey() + "back";
            paramObj.put("unknowkey", key);

            // "\\s*" also matches empty strings, which are replaced with nothing, so the net
            // effect is that every whitespace character is removed, including those inside values:
            // a version name "1.0 beta" becomes "1.0beta".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(paramObj.toString());
            result = m.replaceAll("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the same identity fields as buildJsonParams without the version and screen fields,
     * plus the OS release and model, as key=value pairs joined by '&'.
     */
    public static String buildQueryParams(Context context) {

        String result = "";
        try {

            String channelGameId = getChannelGameId(context);
            if (channelGameId == null || channelGameId.equals("") || !channelGameId.contains("_"))
                return result;
            String channelId = channelGameId.split("_")[0];
            String gameId = channelGameId.split("_")[1];

            TelephonyManager telManager = (TelephonyManager)
                    (context.getSystemService(context.TELEPHONY_SERVICE));

            String simOperator = telManager.getSimOperator();

            if (simOperator == null || "".equals(simOperator)) {
                simOperator = "";
            }


            // The first pair has no leading '&' and every later pair starts with one, giving
            // "gameId=1024&channel_id=7&adversion=..." for the example id above.
            result = result + "gameId=" + gameId + "&channel_id=" + channelId;
            result = result + "&adversion=" + AdController.versionCode;

            result = result + "&packageName=" + context.getPackageName();
            result = result + "&android_version=" + Build.VERSION.RELEASE;
            result = result + "&device=" + Build.MODEL;
            result = result + "&mnc=" + simOperator;


            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            result = result + "&android_id=" + androidId;

            String md5Signature = getMd5Signature(context);
            String sha1Signature = getSha1Signature(context);
            String fbhash = getSignatureHash(context);
            result = result + "&md5=" + md5Signature;
            result = result + "&sha1=" + sha1Signature;
            result = result + "&fbhash=" + fbhash;

            String key = "call" +
                    AdCrypto.getKey() + "back";
            result = result + "&unknowkey=" + key;

            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(result);
            result = m.replaceAll(""); //去除回车，制表符

            // Only the whitespace-free string is encrypted; the key is appended after the cipher
            // text, outside the encryption, giving "data=<cipher><key>".
            result = AdCrypto.encrypt(result);
            result = "data=" + result + AdCrypto.getKey();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Digest of the first signing certificate with the "SHA" algorithm, Base64-encoded. The
     * Base64.DEFAULT output ends with a line break. Returns "" on failure.
     */
    private static String getSignatureHash(Context context) {
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // The Base64 text of a 20-byte digest is never empty, so this returns at the first
            // certificate in the array.
            for (android.content.pm.Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // The trailing line break is later removed by each builder's whitespace stripping.
                String res = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                if (!"".equals(res)) {
                    return res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Uppercase hex of the MD5 digest of the first signing certificate, bytes separated by ':';
     * any failure gives "".
     */
    public static String getMd5Signature(Context context) {
        String md5 = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; an empty signatures array throws, which ends
            // in "".
            Signature sign = packageInfo.signatures[0];

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sign.toByteArray());
            byte[] digest = md.digest();

            md5 = toHexString(digest);
            if (md5 == null || "".equals(md5)) {
                md5 = "";
            } else {
                return md5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Works like getMd5Signature with SHA-1, so the result has 20 hex pairs joined by ':', or ""
     * on failure.
     */
    public static String getSha1Signature(Context context) {

        String sSha1 = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(sign.toByteArray());
                byte[] digest = md.digest();

                sSha1 = toHexString(digest);
                if (sSha1 == null) {
                    return "";
                } else if ("".equals(sSha1)) {
                    return "";
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sSha1;
    }

    //把byte[]转成16进制字符串
    public static String toHexString(byte[] block) {
        // Two uppercase hex digits per byte, with ':' between bytes and none at the end: {0x0A,
        // (byte) 0xFF} gives "0A:FF", and an empty array gives "".
        StringBuffer buf = new StringBuffer();

        int len = block.length;

        for (int i = 0; i < len; i++) {
            appendHex(block[i], buf);

            if (i < len - 1) {
                buf.append(":");
            }
        }
        return buf.toString();
    } //toHexString()

    public static void appendHex(byte value, StringBuffer buf) {
        char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};

        // The byte is sign-extended to int, but masking with 0xf0 keeps only its high nibble, e.g.
        // (byte) 0xFF gives 0xF0 >> 4 = 15, which is 'F'.
        buf.append(HEX_CHARS[(value & 0xf0) >> 4]);
        buf.append(HEX_CHARS[value & 0x0f]);
    } //appendHex()


    /**
     * 构建请求参数 json
     */
    public static String buildJsonPayload(JSONObject json, Context context) {
        // Writes into the caller's JSONObject, so its existing keys stay and same-named ones are
        // overwritten; on malformed meta-data it returns "" without touching the object.
        String result = "";

        try {
            String channelGameId = getChannelGameId(context);
            if (channelGameId == null || channelGameId.equals("") || !channelGameId.contains("_"))
                return result;
            String channelId = channelGameId.split("_")[0];
            String gameId = channelGameId.split("_")[1];

            TelephonyManager telManager = (TelephonyManager)
                    (context.getSystemService(context.TELEPHONY_SERVICE));

            String simOperator = telManager.getSimOperator();

            if (simOperator == null || "".equals(simOperator)) {
                simOperator = "";
            }

            int version_code = DeviceInfo.getVersionCode(AdController.getCurrentActivity());

            json.put("version_code", version_code);

            String version_name = DeviceInfo.getVersionName(AdController.getCurrentActivity());

            json.put("version_name", version_name);

            json.put("gameId", gameId);
            json.put("channel_id", channelId);
            json.put("packageName", context.getPackageName());

            json.put("adversion", AdController.versionCode);

            json.put("android_version", Build.VERSION.RELEASE);
            json.put("device", Build.MODEL);
            json.put("mnc", simOperator);


            String androidId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);

            json.put("android_id", androidId);

            String md5Signature = getMd5Signature(context);
            String sha1Signature = getSha1Signature(context);
            String fbhash = getSignatureHash(context);


            json.put("md5", md5Signature);
            json.put("sha1", sha1Signature);
            json.put("fbhash", fbhash);


            // Unlike the other two builders, no key field is added here.
            result = json.toString();

            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(result);
            result = m.replaceAll(""); //去除回车，制表符

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取自身的versionCode
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取自身的versionName
    public static String getVersionName(Context context) {
        // Returns null, not "", when the lookup fails, and JSONObject.put with a null value
        // removes the key, so version_name is then left out of the JSON.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
