/*
 * Asks the user for read and write external storage permissions on the given activity's UI thread,
 * and only on Android 6.0 (API 23) and later, where runtime permission requests exist.
 */
package com.tencent.ads.toolbiz;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.ads.ui.DebugLogger;

public class StoragePermissionHelper {
  private static StoragePermissionHelper instance = null;

  private StoragePermissionHelper() {

  }

  public static StoragePermissionHelper getInstance() {
    if (instance == null) {
      instance = new StoragePermissionHelper();
    }
    return instance;
  }

  public static final String[] storagePermissions = new String[]{
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };

  public void requestStoragePermissions(Activity activity) {
    try {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The activity's onRequestPermissionsResult receives 100 as the request code for this
            // request.
            ActivityCompat.requestPermissions(activity, storagePermissions, 100);
          }
        }
      });
    } catch (Exception e) {
      DebugLogger.logException(e);
    }
  }


}
