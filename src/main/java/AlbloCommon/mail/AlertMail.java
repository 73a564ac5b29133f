/*
 * Writes the alert body from _createBody() to a text file and sends it without a photo, to the
 * alert recipient with up to two copies. A successful send puts the file on the inherited delete
 * list.
 */
package AlbloCommon.mail;

import AlbloCommon.AlbloUtil;

import android.content.Context;

import java.io.File;

/**
 * 危険値メール: the alert text (body from _createBody()), sent to the alert recipients.
 */
public abstract class AlertMail extends Mail {
    public AlertMail(Context context) {
        super(context);
    }

    public String send_mail(String subject, String txtPath) {
        // "0" when the body file cannot be written.
        if (!AlbloUtil.createFile(_createBody(), txtPath)) {
            return "0";
        }
        return send_mail(subject, new File(txtPath));
    }

    public String send_mail(String subject, File txt) {
        return _sendFile(subject, txt, null, "receiverAlertMailAdr", "receiverAlertMailAdrCc1", "receiverAlertMailAdrCc2");
    }
}
