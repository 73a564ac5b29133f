/*
 * Action item that sends a test mail: the activity's full settings check runs first, then one text
 * mail goes out on a worker thread, and the shared result message appears as a snackbar.
 */
package AlbloCommon.settings;

import AlbloCommon.mail.Mail;
import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.ui.SnackbarWarning;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

/**
 * テストメール送信: once the settings pass the check, mails the measurement recipients.
 */
public class preferenceSendTest extends Preference {
    private FragmentActivity _activity;

    public preferenceSendTest(Context context) {
        super(context);
        setTitle(ResourceMapping.lb_sendTest);
    }

    /**
     * Must be set before a click; it supplies both the check and the snackbar view.
     */
    public void setMailSettingsActivity(FragmentActivity activity) {
        _activity = activity;
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        View view = _activity.findViewById(AlbloCommon.preference.ResourceMapping.settingView);
        // A failed check has already shown its warning, and nothing is sent.
        if (!_activity.checkControl(context, prefs, new FragmentActivity.SnackView(view))) {
            return;
        }
        new Thread(() -> {
            // The SMTP settings are read on the worker thread at send time, after the check has
            // passed.
            Mail.setSMTPServer(Mail.getSendMailInfo(prefs));
            String title = context.getString(ResourceMapping.lb_sendTest);
            // The test title is used for both arguments, and the returned code is mapped as for
            // the unsent-mail retry.
            String msg = PreferenceSendRetry.resultMessage(context, AlbloConfig.createMail(context).send_text(title, title));
            _activity.runOnUiThread(() -> SnackbarWarning.showSnackbar(view, msg));
        }).start();
    }
}
