/*
 * Runs measurements end to end: AlbloStart.plug sets the tester's connection, BreathTester
 * produces blows, and JpegCamera shadows the camera in two tests. The tests follow the
 * MeasurementView content type, the result and error texts, the messages GreenMail receives and
 * the files left behind. They poll with waitFor because the analysis runs on its own thread.
 */
package jp.rallerel.logic.ALBLOID;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import AlbloCommon.view.MeasurementView;
import host.AlbloStart;
import host.JpegCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeasurementTest extends AlbloTestBase {
    private int content() {
        // The tests read 1 here after plug(1) and 0 after plug(0).
        return ((MeasurementView) alblo.findViewById(R.id.mainSurfaceView)).getContentType();
    }

    private void tapFinish() {
        // A down and then an up at one point make a full tap. The idle lets the handling posted by
        // the tap run.
        View button = alblo.findViewById(R.id.sendFinishBtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private String[] filesLeft() {
        // Names starting with a dot are left out of the count. list returns null if the directory
        // cannot be read, which requireNonNull turns into a failure.
        return Objects.requireNonNull(app.getFilesDir().list((dir, name) -> !name.startsWith(".")));
    }

    @Test
    public void pluggingTheTesterInAndOut() throws Exception {
        startWithId("1");
        AlbloStart.plug(1);
        assertEquals(1, content());
        assertTrue(analysing());
        Thread.sleep(500);
        // Splitting the dump of every stack on runAudioThread gives one more piece than the number
        // of frames naming it. Fewer than three pieces therefore means at most one such frame,
        // half a second after plugging in.
        assertTrue(Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).split("runAudioThread").length < 3);
        AlbloStart.plug(0);
        assertEquals(0, content());
        assertEquals(string(R.string.msg_err_tusin), text(R.id.errMsg1));
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void blowIsMeasuredPhotographedMailedThenFinished() throws Exception {
        AlbloStart.plug(1);
        startWithId("123");
        tester.blow(0.15);
        waitFor(10, () -> alblo.findViewById(R.id.cameraSurfaceView).getVisibility() == View.VISIBLE);
        waitFor(15, () -> alblo.findViewById(R.id.sendFinishBtn).isShown());
        assertEquals("0.15mg/L", text(R.id.result));
        // 1810 / 4 is integer division and gives 452, which the blow must have stored as noVolume.
        // There must also be no error text and no files left.
        assertEquals(1810 / 4, prefs.getInt("noVolume", 0));
        assertEquals("", text(R.id.errMsg1));
        assertEquals(0, filesLeft().length);

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(3, received.length);
        MimeMessage mail = received[0];
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // The result mail's first part is the stored-result line, with the reading first and the
        // ID padded to eight digits in sixth place. The attachment is named after the subject plus
        // .jpg.
        assertEquals("0.15,0.0,0.0,,,00000123,,,3\r\n", parts.getBodyPart(0).getContent());
        assertEquals(mail.getSubject() + ".jpg", parts.getBodyPart(1).getFileName());
        assertEquals("office@example.com", mail.getHeader("To")[0]);
        assertEquals("cc@example.com", mail.getHeader("Cc")[0]);
        // The third message is the alert: its subject comes from alertMail_subject, it goes to the
        // alert recipient and it quotes the reading.
        MimeMessage alert = received[2];
        assertEquals(string(R.string.alertMail_subject), alert.getSubject());
        assertEquals("boss@example.com", alert.getHeader("To")[0]);
        assertTrue(((String) alert.getContent()).contains("0.15mg/L"));

        // After the finish tap the ID is cleared. A second driver's 0.00 blow then adds two
        // messages, for five in all.
        tapFinish();
        assertEquals("", text(R.id.driverIdText));
        enterId("124");
        tester.blow(0);
        waitFor(15, () -> alblo.findViewById(R.id.sendFinishBtn).isShown());
        assertEquals("0.00mg/L", text(R.id.result));
        assertEquals(5, greenMail.getReceivedMessages().length);
    }

    @Test
    public void afterAPhotoErrorATapMeasuresAgain() throws Exception {
        // Runs without the JpegCamera shadow. The 0.01 blow is expected to end with the
        // msg_err_mailsendexcpetion1 text and nothing mailed. A finish tap then keeps the padded
        // ID and goes back to measuring.
        AlbloStart.plug(1);
        startWithId("7");
        tester.blow(0.01);
        waitFor(15, () -> alblo.findViewById(R.id.sendFinishBtn).isShown());
        assertEquals(string(R.string.msg_err_mailsendexcpetion1), text(R.id.errMsg1));
        assertEquals(0, greenMail.getReceivedMessages().length);
        tapFinish();
        assertEquals("00000007", Alblo.getInputDriverId());
        assertEquals(1, content());
        assertTrue(analysing());
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void badBlowThenOver() throws Exception {
        AlbloStart.plug(1);
        startWithId("8");
        // The bad blow must show msg_err_fukikata within 5 s. A 2.00 blow after it is expected to
        // read "Over" instead of a number.
        tester.badBlow();
        waitFor(5, () -> text(R.id.errMsg1).equals(string(R.string.msg_err_fukikata)));
        tester.blow(2.00);
        waitFor(30, () -> text(R.id.result).length() > 0);
        assertEquals("Over", text(R.id.result));
    }

    @Test
    public void noBlowFor30sTimesOut() throws Exception {
        AlbloStart.plug(1);
        startWithId("9");
        // With no blow, the timeout text must appear; the wait allows 45 s.
        waitFor(45, () -> text(R.id.errMsg1).equals(string(R.string.msg_err_timeout)));
    }

    @Test
    public void unusableMicrophone() throws Exception {
        // Every read returns -3, a negative error code rather than a count of samples read. The
        // app is expected to show the noavail_recorder text.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                return -3;
            }
        });
        AlbloStart.plug(1);
        startWithId("10");
        waitFor(5, () -> says(string(R.string.noavail_recorder)));
    }

    @Test
    public void imagesBlinkAndLonePhotosAreDeletedOnPause() throws Exception {
        startWithId("11");
        MeasurementView view = alblo.findViewById(R.id.mainSurfaceView);
        int image = view.getContentImage();
        // The image on the main surface must change within 2 s. On pause, 1.jpg, which has no
        // 1.txt, is deleted, while 2.jpg beside 2.txt is kept.
        waitFor(2, () -> view.getContentImage() != image);
        File lone = new File(app.getFilesDir(), "1.jpg");
        File kept = new File(app.getFilesDir(), "2.jpg");
        assertTrue(lone.createNewFile() && kept.createNewFile() && new File(app.getFilesDir(), "2.txt").createNewFile());
        controller.pause();
        assertFalse(lone.exists());
        assertTrue(kept.exists());
        // Resumed so that the teardown's pause, stop and destroy start from a running activity.
        controller.resume();
    }
}
