/*
 * Action item that sends every stored unsent mail on a worker thread and shows a snackbar with the
 * outcome. The result codes are shared with the test-mail action through resultMessage.
 */
package AlbloCommon.settings;

import AlbloCommon.AlbloUtil;
import AlbloCommon.mail.AlertMail;
import AlbloCommon.mail.Mail;
import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.ui.SnackbarWarning;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import java.io.File;

/**
 * 未送信メール送信: sends the unsent mails, deletes what was sent, shows the result.
 */
public class PreferenceSendRetry extends Preference {
    /**
     * Must be set before a click; the worker thread uses it to return to the UI thread and find
     * the snackbar view.
     */
    private FragmentActivity _parent;

    public PreferenceSendRetry(Context context) {
        super(context);
        setTitle(ResourceMapping.lb_sendRetry);
    }

    public void setParentActivity(FragmentActivity parent) {
        _parent = parent;
    }

    @Override
    protected void onClick() {
        // Sending runs off the UI thread; only the snackbar goes back through runOnUiThread.
        new Thread(() -> {
            String msg = resultMessage(getContext(), sendAll());
            _parent.runOnUiThread(() -> SnackbarWarning.showSnackbar(_parent.findViewById(AlbloCommon.preference.ResourceMapping.settingView), msg));
        }).start();
    }

    /**
     * "1" when all were sent, "9" when there was nothing to send, else the first failure.
     */
    private String sendAll() {
        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String dir = context.getFilesDir().getAbsolutePath() + "/";
        // Each .txt file in the app's files directory is one unsent mail.
        File[] files = AlbloUtil.getFileList(dir, ".txt");
        if (files.length == 0) {
            return "9";
        }
        // The SMTP settings are read once and used for every file in this run.
        Mail.setSMTPServer(Mail.getSendMailInfo(prefs));
        for (File txt : files) {
            String name = txt.getName();
            String ret;
            Mail mail;
            // An alert is recognised only by "_alert" in its file name.
            if (name.contains("_alert")) {
                if (prefs.getString("receiverAlertMailAdr", "").isEmpty()) {
                    // No alert recipient: the alert is not sent and not kept.
                    txt.delete();
                    continue;
                }
                AlertMail alertMail = AlbloConfig.createAlertMail(context);
                ret = alertMail.send_mail(context.getString(ResourceMapping.alertMail_subject), txt);
                mail = alertMail;
            } else {
                // The key is the name up to its first dot, so "abc.txt" is sent with the photo
                // "abc.jpg".
                String key = name.substring(0, name.indexOf("."));
                mail = AlbloConfig.createMail(context);
                ret = mail.send_mail(key, txt, new File(dir + key + ".jpg"));
            }
            // The run stops at the first failure: mails already sent have been cleaned up, and
            // this one and the rest stay for the next retry.
            if (!ret.equals("1")) {
                return ret;
            }
            mail.delFileList();
        }
        return "1";
    }

    /**
     * "1" means sent, "9" nothing to send, "0" the base error only; "2" adds the second retry
     * line, and any other code such as "3" adds the third.
     */
    static String resultMessage(Context context, String ret) {
        if (ret.equals("1") || ret.equals("9")) {
            return context.getString(ret.equals("1") ? ResourceMapping.msg_send_ok : ResourceMapping.msg_no_unsent);
        }
        String msg = context.getString(ResourceMapping.msg_err_mailsend1);
        return ret.equals("0") ? msg : msg + "\n" + context.getString(ret.equals("2")
                ? ResourceMapping.msg_err_mailsendretry2 : ResourceMapping.msg_err_mailsendretry3);
    }
}
