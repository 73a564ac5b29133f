/*
 * Holds the app's shared warning text colour.
 */
package AlbloCommon;

import android.graphics.Color;

/**
 * 共通の配色
 */
public class Design {
    /**
     * 警告文字色
     */
    public static int NaturalRed() {
        return Color.rgb(211, 47, 47);
    }
}
