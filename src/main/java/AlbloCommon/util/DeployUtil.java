/*
 * Reads whether the running build is marked debuggable.
 */
package AlbloCommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeployUtil {
    /**
     * デバッグ可能なビルドかどうか
     */
    public static boolean isDebuggable(Context context) {
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
