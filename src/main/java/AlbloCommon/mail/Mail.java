/*
 * Builds measurement mails from a body text file and an optional photo and sends them over SMTP,
 * returning a one-character result code. SMTP settings live in one static map, replaced by
 * setSMTPServer and shared by every instance, while recipient and sender addresses are read from
 * preferences at send time. The send_mail methods write or read the body file, _sendFile loads it
 * and records the paths after a success, and _send builds and delivers the message. Callers delete
 * the sent files with delFileList.
 */
package AlbloCommon.mail;

import AlbloCommon.AlbloUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 測定メール: the body from _createBody() and the photo, over SMTP to the measurement recipients.
 * Results: "1" sent, "2" server unreachable or mail refused, "3" wrong settings or login, "0" a
 * file is missing.
 */
public abstract class Mail {
    /**
     * Stored as strings; an unset key becomes "".
     */
    private static final String[] SMTP_KEYS = {"smtpServer", "smtpPort", "smtpAccount", "smtpPassword", "smtpAccessToken"};
    /**
     * Stored as booleans and put into the map as "true" or "false", which _send reads back with
     * parseBoolean.
     */
    private static final String[] SMTP_FLAGS = {"smtpSsl", "smtpOAuth"};

    /**
     * Static, so a change by setSMTPServer applies to every instance and to every later send.
     */
    private static HashMap<String, String> _smtp = new HashMap<>();

    protected final Context _context;
    protected final SharedPreferences _preference;
    protected String _value = "";
    protected double _latitude;
    protected double _longitude;
    /**
     * Paths of files sent successfully; kept until delFileList runs.
     */
    protected final ArrayList<String> _delFileList = new ArrayList<>();

    public Mail(Context context) {
        _context = context;
        _preference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The saved SMTP settings, and the alert address as "receiverAlertAdr".
     */
    public static HashMap<String, String> getSendMailInfo(SharedPreferences prefs) {
        HashMap<String, String> info = new HashMap<>();
        for (String key : SMTP_KEYS) {
            info.put(key, prefs.getString(key, ""));
        }
        for (String key : SMTP_FLAGS) {
            info.put(key, String.valueOf(prefs.getBoolean(key, false)));
        }
        // The alert address is saved under "receiverAlertMailAdr" but exposed under
        // "receiverAlertAdr".
        info.put("receiverAlertAdr", prefs.getString("receiverAlertMailAdr", ""));
        return info;
    }

    public static void setSMTPServer(HashMap<String, String> info) {
        // A copy, so later changes to the caller's map do not reach sends.
        _smtp = new HashMap<>(info);
    }

    public void setValue(String value) {
        _value = value;
    }

    public void setLatitude(double latitude) {
        _latitude = latitude;
    }

    public void setLongitude(double longitude) {
        _longitude = longitude;
    }

    protected abstract String _createBody();

    /**
     * Saves the body to txtPath, then sends it and the photo at imgPath.
     */
    public String send_mail(String key, String txtPath, String imgPath) {
        if (!AlbloUtil.createFile(_createBody(), txtPath)) {
            return "0";
        }
        // key is used as the subject.
        return send_mail(key, new File(txtPath), new File(imgPath));
    }

    /**
     * Sends a saved body and photo; on success both go on the delete list.
     */
    public String send_mail(String key, File txt, File img) {
        // A missing photo returns "0" before the body is read.
        if (!img.exists()) {
            return "0";
        }
        return _sendFile(key, txt, img, "receiverMailAdr", "receiverMailAdrCc1", "receiverMailAdrCc2", "receiverMailAdrCc3");
    }

    public String send_text(String subject, String body) {
        // Sends plain text with no files, so nothing is added to the delete list.
        return _send(subject, body, null, "receiverMailAdr", "receiverMailAdrCc1", "receiverMailAdrCc2", "receiverMailAdrCc3");
    }

    public ArrayList<String> getDelFileList() {
        return _delFileList;
    }

    public void delFileList() {
        // Deletes every listed path, then empties the list so each is deleted once.
        AlbloUtil.delFile(_delFileList.toArray(new String[0]));
        _delFileList.clear();
    }

    /**
     * Sends the text of txt (and img); on success their paths go on the delete list.
     */
    protected String _sendFile(String subject, File txt, File img, String... recipientKeys) {
        String body;
        try {
            // Read as UTF-8, matching how AlbloUtil.createFile writes it.
            body = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "0";
        }
        String ret = _send(subject, body, img, recipientKeys);
        // Only a "1" records the paths, so failed sends keep their files for retrying.
        if (ret.equals("1")) {
            _delFileList.add(txt.getPath());
            if (img != null) {
                _delFileList.add(img.getPath());
            }
        }
        return ret;
    }

    /**
     * To the address saved under the first key, Cc the others that are set.
     */
    protected String _send(String subject, String body, File attachment, String... recipientKeys) {
        // Read once, so one send uses one settings map even if it is replaced meanwhile.
        HashMap<String, String> smtp = _smtp;
        String host = smtp.getOrDefault("smtpServer", "");
        String to = _preference.getString(recipientKeys[0], "");
        // An empty server or main recipient returns "3" without any connection.
        if (host.isEmpty() || to.isEmpty()) {
            return "3";
        }
        boolean oauth = Boolean.parseBoolean(smtp.get("smtpOAuth"));
        // SSL switches to the "smtps" protocol, and every property below is keyed by that name.
        String protocol = Boolean.parseBoolean(smtp.get("smtpSsl")) ? "smtps" : "smtp";
        Properties props = new Properties();
        props.put("mail." + protocol + ".auth", "true");
        // Connect and read timeouts of 10 s.
        props.put("mail." + protocol + ".connectiontimeout", "10000");
        props.put("mail." + protocol + ".timeout", "10000");
        if (oauth) {
            props.put("mail." + protocol + ".auth.mechanisms", "XOAUTH2");
        }
        try {
            // A missing or non-numeric port throws NumberFormatException, which returns "3".
            int port = Integer.parseInt(smtp.get("smtpPort"));
            Session session = Session.getInstance(props);
            MimeMessage message = new MimeMessage(session);
            // Strict parsing, so a malformed address throws AddressException.
            message.setFrom(new InternetAddress(_preference.getString("senderMailAdr", ""), true));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));
            for (int i = 1; i < recipientKeys.length; i++) {
                String cc = _preference.getString(recipientKeys[i], "");
                // Empty copy addresses are skipped.
                if (!cc.isEmpty()) {
                    message.addRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, true));
                }
            }
            message.setSubject(subject, "UTF-8");
            if (attachment == null) {
                message.setText(body, "UTF-8");
            } else {
                MimeBodyPart text = new MimeBodyPart();
                text.setText(body, "UTF-8");
                MimeBodyPart photo = new MimeBodyPart();
                photo.attachFile(attachment);
                // The text part comes first, then the attached photo.
                message.setContent(new MimeMultipart(text, photo));
            }
            try (Transport transport = session.getTransport(protocol)) {
                // With OAuth the access token goes in the password argument.
                transport.connect(host, port, smtp.get("smtpAccount"), smtp.get(oauth ? "smtpAccessToken" : "smtpPassword"));
                transport.sendMessage(message, message.getAllRecipients());
            }
            return "1";
        } catch (AuthenticationFailedException | AddressException | NumberFormatException e) {
            return "3";
        } catch (MessagingException | IOException e) {
            return "2";
        }
    }
}
