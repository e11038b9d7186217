/*
 * Loads the promoted-app list from the secondary server and caches each app's icon as a Base64
 * JPEG in SharedPreferences, with a weak in-memory layer for decoded bitmaps. loadPackageList must
 * run first because it sets prefs, which cacheIcon and getIcon read. On a worker thread it
 * decrypts the reply with AdCrypto, parses status and data, fills packageList and fetches any icon
 * not yet stored. getIcon looks in memory first, then decodes the stored string and remembers the
 * result.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.bitmap.ImageLoader;
import com.tencent.ads.models.AppInfo;
import com.tencent.ads.net.SecondaryServerRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推广包名和图标缓存工具类
 */
public class PackageIconCache {
    public static PackageIconCache getInstance() {
        if (instance == null) {
            instance = new PackageIconCache();
        }
        return instance;
    }

    /**
     * 读取推广APP显示列表
     */
    public void loadPackageList(final Context context) {
        // prefs is assigned on the calling thread before the worker starts, so getIcon can read
        // stored icons as soon as this returns.
        prefs = context.getSharedPreferences("package_list_file", Context.MODE_PRIVATE);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //请求推广列表
                    String ret = new SecondaryServerRequest(context).request();
                    DebugLogger.logError(ret);
                    // Decryption or JSON failures land in the catch and leave packageList as it
                    // was.
                    JSONObject jsonObj = new JSONObject(AdCrypto.decrypt(ret));
                    DebugLogger.logError(jsonObj.toString());
                    if (jsonObj.has("status")) {
                        int status = jsonObj.getInt("status");
                        // Only status 1 with a data array is used; anything else keeps the
                        // previous list.
                        if (status == 1 && jsonObj.has("data")) {
                            JSONArray data = jsonObj.getJSONArray("data");
                            // Any non-empty list replaces packageList.
                            if (data != null && data.length() > 0) {
                                packageList = new ArrayList<>(data.length());
                                for (int i = 0; i < data.length(); i++) {
                                    AppInfo packageInfo = new AppInfo(data.getJSONObject(i));
                                    // Each app is added five times in a row, so three apps give a
                                    // list of fifteen entries.
                                    packageList.add(packageInfo);
                                    packageList.add(packageInfo);
                                    packageList.add(packageInfo);
                                    packageList.add(packageInfo);
                                    packageList.add(packageInfo);
                                    //放入缓存
                                    cacheIcon(context, packageInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();
    }

    /**
     * Downloads and stores an icon only when nothing is stored under the package name, so each
     * package is fetched once until its entry is removed. A failed fetch encodes to null, and
     * putString with null removes the key, so the next load tries again.
     */
    public void cacheIcon(Context context, AppInfo packageInfo) {
        //放入缓存
        String iconData = prefs.getString(packageInfo.packageName, "");
        if ("".equals(iconData)) {
            Bitmap iconBitmap = ImageLoader.fetchBitmap(packageInfo.iconUrl);
            //进行编码得到Base64的字符串
            String encodedIcon = encodeBitmap(iconBitmap);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(packageInfo.packageName, encodedIcon);
            // commit blocks until the write is done; during loadPackageList it runs on the worker
            // thread.
            editor.commit();
        }
    }

    public Bitmap getIcon(String packageName) {
        // Returns the in-memory bitmap if it has not been collected. Otherwise it decodes the
        // stored string again and caches the result weakly. Returns null when nothing is stored or
        // the bytes are not an image; a malformed string throws from decodeBitmap.
        if (iconCache.containsKey(packageName)) {
            Bitmap cached = iconCache.get(packageName).get();
            //弱引用已被回收时重新从本地缓存读取
            if (cached != null) {
                return cached;
            }
        }
        final String data = prefs.getString(packageName, "");
        if (!"".equals(data)) {
            Bitmap bitmap = decodeBitmap(data);
            if (bitmap != null) {
                iconCache.put(packageName, new WeakReference<>(bitmap));
                return bitmap;
            }
        }
        return null;
    }

    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String encodedString = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG keeps no alpha channel, so transparent parts of an icon come back opaque
                // after decoding.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT adds line breaks to the output, and decodeBitmap reads them back with
                // the same flag.
                encodedString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so the second flush and close in
            // finally do nothing.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encodedString;
    }

    public Bitmap decodeBitmap(String data) {
        // Throws on malformed input and returns null for undecodable bytes.
        byte[] imageBytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Replaced as a whole by each successful load; null until the first one.
     */
    public ArrayList<AppInfo> packageList = null;

    /**
     * Weak references let decoded icons be collected once nothing else holds them. Keys are never
     * removed; getIcon refreshes a cleared entry.
     */
    private final HashMap<String, WeakReference<Bitmap>> iconCache = new HashMap<>();

    private static PackageIconCache instance = null;

    //本地SharedPreferences缓存文件
    private SharedPreferences prefs = null;

    private PackageIconCache() {}
}
