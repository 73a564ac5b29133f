/*
 * Tests Alblo's mail sending against the base class's GreenMail and against a separate SMTPS
 * server. Results are staged in the app's files directory as a .txt and a .jpg under one name,
 * with an optional _alert.txt. The tests check _send_mail's return code, what the server received
 * and which files remain. The resend tests drive the ID dialog's unsent-mail button, including
 * against a socket that accepts connections but never answers.
 */
package jp.rallerel.logic.ALBLOID;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import AlbloCommon.mail.Mail;

import static org.junit.Assert.*;

public class MailTest extends AlbloTestBase {
    // as Alblo does after a result
    private String send(String value, boolean photo) throws Exception {
        // Each call gets a fresh send name and, when asked, an empty photo under it. The SMTP
        // server is re-read from the preferences, so edits made just before a call apply to that
        // call.
        alblo._createSendName();
        String name = ReflectionHelpers.getField(alblo, "_sendName");
        if (photo) {
            new File(app.getFilesDir(), name + ".jpg").createNewFile();
        }
        Mail.setSMTPServer(Mail.getSendMailInfo(prefs));
        return alblo._send_mail(value);
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void sendResults() throws Exception {
        startWithId("123");
        // A text-only send with the starting settings is expected to return "0".
        assertEquals("0", send("0.15", false));
        prefs.edit().putString("smtpPassword", "wrong").apply();
        // The expected codes follow the settings. A wrong password with a photo gives "3". Turning
        // OAuth on with a token gives "1" even though that wrong password is still set. A stopped
        // server gives "2".
        assertEquals("3", send("0.15", true));
        prefs.edit().putBoolean("smtpOAuth", true).putString("smtpAccessToken", "secret").apply();
        assertEquals("1", send("888", true));
        // The 888 reading must appear as 2.00mg/L Over in the third message received so far.
        assertTrue(greenMail.getReceivedMessages()[2].getContent().toString().contains("2.00mg/L Over"));
        greenMail.stop();
        Thread.sleep(1000);
        // The failed send to the stopped server must leave the .txt, the .jpg and an _alert.txt
        // carrying the 0.15mg/L reading on disk.
        assertEquals("2", send("0.15", true));
        String name = ReflectionHelpers.getField(alblo, "_sendName");
        assertTrue(file(name + ".txt").exists() && file(name + ".jpg").exists());
        assertTrue(Files.readString(file(name + "_alert.txt").toPath()).contains("0.15mg/L"));
    }

    @Test
    public void sslSends() throws Exception {
        // GreenMail's SSL server needs the JVM's own provider, not the Conscrypt that Robolectric adds.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        // Port 0 makes GreenMail pick a free port, which is read back through getSmtps before the
        // app is pointed at it.
        GreenMail smtps = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtps"));
        smtps.setUser("alblo@example.com", "alblo", "secret");
        smtps.start();
        // Copies the certificate from GreenMail's bundled PKCS12 keystore into an empty trust
        // store. A TLS context built on that store then becomes the JVM default, so the SMTPS
        // connection accepts the server's certificate.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null);
        trust.setCertificateEntry("greenmail", keys.getCertificate(keys.aliases().nextElement()));
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        SSLContext.setDefault(context);
        prefs.edit().putBoolean("smtpSsl", true).putString("smtpPort", String.valueOf(smtps.getSmtps().getPort())).apply();
        startWithId("1");
        // A 0.00 reading with a photo over SSL is expected to return "1" and deliver two messages.
        assertEquals("1", send("0.00", true));
        assertEquals(2, smtps.getReceivedMessages().length);
        smtps.stop();
        // Conscrypt goes back at position 1, the most preferred, for the tests that follow.
        Security.insertProviderAt(conscrypt, 1);
    }

    private void unsent(String name) throws Exception {
        // Writes the same comma layout as the first part of a sent result mail in MeasurementTest,
        // with the padded ID sixth. createNewFile returns false if the photo already exists, which
        // fails the test.
        Files.writeString(file(name + ".txt").toPath(), "0.01,0.0,0.0,,,00000001,,,3\r\n");
        assertTrue(file(name + ".jpg").createNewFile());
    }

    @Test
    public void unsentMailIsResentFromTheIdDialog() throws Exception {
        // Three stored results and one alert file give "0 / 4" pending. After the resend button,
        // the directory must empty within 15 s, the progress must read "4 / 4" after an idle, and
        // seven messages must arrive.
        unsent("20260101000001");
        unsent("20260101000002");
        unsent("20260101000003");
        Files.writeString(file("20260101000003_alert.txt").toPath(), "alert");
        startSkipping();
        TextView progress = dialog().findViewById(R.id.msg_unsend_mail);
        assertEquals("0 / 4", progress.getText().toString());
        dialog().findViewById(R.id.btn_unSendMailSend).performClick();
        waitFor(15, () -> app.getFilesDir().list().length == 0);
        idle();
        assertEquals("4 / 4", progress.getText().toString());
        assertEquals(7, greenMail.getReceivedMessages().length);
    }

    @Test
    public void alertMailWithNoRecipientIsDroppedOnResend() throws Exception {
        // With no alert recipient, the resend must still empty the directory, so the _alert.txt is
        // deleted rather than kept.
        prefs.edit().remove("receiverAlertMailAdr").apply();
        unsent("20260101000001");
        Files.writeString(file("20260101000001_alert.txt").toPath(), "alert");
        startSkipping();
        dialog().findViewById(R.id.btn_unSendMailSend).performClick();
        waitFor(15, () -> app.getFilesDir().list().length == 0);
    }

    @Test
    public void resendThatFailsKeepsTheMail() throws Exception {
        // The socket is bound but never accepted from, so connections wait in its backlog of 5 and
        // the SMTP client gets no reply. Try-with-resources closes it when the test ends.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            prefs.edit().putString("smtpPort", String.valueOf(silent.getLocalPort())).apply();
            unsent("20260101000001");
            startSkipping();
            dialog().findViewById(R.id.btn_unSendMailSend).performClick();
            // After half a second of the hanging resend, entering an ID must keep the dialog open
            // and show the retry info message. The retry error message must then follow within 25
            // s, and both files must survive.
            Thread.sleep(500);
            enterId("5");
            assertTrue(dialog().isShowing());
            assertTrue(says(string(R.string.msg_info_mailsendretry1) + "\n" + string(R.string.msg_info_mailsendretry2)));
            waitFor(25, () -> says(string(R.string.msg_err_mailsendretry1) + "\n" + string(R.string.msg_err_mailsendretry2)));
            assertTrue(file("20260101000001.txt").exists() && file("20260101000001.jpg").exists());
        }
    }
}
