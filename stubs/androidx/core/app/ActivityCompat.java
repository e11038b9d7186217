// Stand-in for AndroidX Core's ActivityCompat (the AAR is not on a class path): requestPermissions
// hands on to Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
