package AlbloCommon.util;

import android.util.Log;

/**
 * デバッグログ: an empty tag becomes the app's tag.
 */
public class LogUtil {
    protected static final String TAG = "ALBLO";

    public static void d(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, msg);
    }
}
