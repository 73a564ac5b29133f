package AlbloCommon.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * 警告表示
 */
public class SnackbarWarning {
    /**
     * Shows msg under view and returns the shown Snackbar.
     */
    public static Snackbar showSnackbar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }
}
