/*
 * Groups small payment helpers in a lazily created singleton: reading the pay config asset as one
 * string, checking network connectivity, and showing a warning dialog. A failed config read falls
 * back to that dialog, which needs an Activity context because it posts to the UI thread.
 */
package com.tencent.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ads.ui.AssetPaths;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PayUtils {
	private static PayUtils instance = null;
	private AlertDialog errorDialog;

	private PayUtils() {
	}

	public static PayUtils getInstance() {
		if (instance == null) {
			instance = new PayUtils();
		}
		return instance;
	}

	public String readConfigFile(Context context) {
		// Any failure, such as a missing asset or a bad stream, is swallowed and leads to the
		// dialog below and a null result.
		try (InputStream is = context.getAssets().open(AssetPaths.payConfigValue())) {
			String text = readStream(is);
			return text;
		} catch (Exception x) {
		}
		// The context must be an Activity here, because showErrorDialog casts it.
		showErrorDialog(context, "请检查" + AssetPaths.payConfigValue() + "文件是否存在");
		return null;
	}

	private String readStream(InputStream is) throws Exception {
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		while ((str = bufferedReader.readLine()) != null) {
			// readLine strips line breaks, so lines are joined with no separator between them.
			buffer.append(str);
		}
		return buffer.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// No active network, or any exception while asking, counts as offline.
			if (info != null) {
				return info.isConnected();
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public void showErrorDialog(final Context context, final String errorMsg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("警告");
				builder.setMessage(errorMsg);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses whatever dialog errorDialog holds when clicked, which is the
						// most recently created one if several were shown.
						errorDialog.dismiss();
					}
				});
				errorDialog = builder.create();
				errorDialog.show();
			}
		});
	}
}
