package AlbloCommon.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import AlbloCommon.Design;

/**
 * 警告表示
 */
public class SnackbarWarning {
    /**
     * Shows msg (several lines allowed) under view and returns the shown Snackbar.
     */
    public static Snackbar showSnackbar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        text.setMaxLines(5);
        snackbar.setBackgroundTint(Design.NaturalRed());
        snackbar.show();
        return snackbar;
    }
}
