/*
 * Runs Alblo end to end under Robolectric. startMailServer starts GreenMail on port 0, reads the
 * bound port back and writes the mail preferences for it. grantAll grants the audio, camera and
 * location permissions, and plug sets the wired headset and sends a sticky plug broadcast. start
 * calls these before startAlblo so the activity meets them when it starts, then calls each surface
 * callback by hand, prints the visible texts and draws the screen at 480×800 into a PNG.
 */
package host;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;

import jp.rallerel.logic.ALBLOID.Alblo;
import jp.rallerel.logic.ALBLOID.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, in place of the phone and its launcher (the tests use its host parts too): GreenMail
 * on 127.0.0.1 with the mail settings pointed at it, the permissions, the tester stand-in in the
 * jack, Alblo and its camera surface created; prints what the screen shows and draws it into
 * target/alblo-start.png. Run: mvn -q test -Dtest=AlbloStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbloStart {
    public static GreenMail startMailServer() {
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        greenMail.setUser("alblo@example.com", "alblo", "secret");
        greenMail.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("senderMailAdr", "alblo@example.com").putString("smtpServer", "127.0.0.1")
                .putString("smtpPort", String.valueOf(greenMail.getSmtp().getPort()))
                .putString("smtpAccount", "alblo").putString("smtpPassword", "secret")
                .putString("receiverMailAdr", "office@example.com").putString("receiverMailAdrCc1", "cc@example.com")
                .putString("receiverAlertMailAdr", "boss@example.com").apply();
        return greenMail;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    // 1: the tester goes into the headset jack, 0: it is pulled out
    public static void plug(int state) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(AudioManager.class).setWiredHeadsetOn(state > 0);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(getMainLooper()).idle();
    }

    public static ActivityController<Alblo> startAlblo() {
        ActivityController<Alblo> controller = Robolectric.buildActivity(Alblo.class).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) controller.get().findViewById(R.id.cameraSurfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        GreenMail greenMail = startMailServer();
        grantAll();
        BreathTester.plugIn();
        plug(1);
        Alblo alblo = startAlblo().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
        View root = alblo.getWindow().getDecorView();
        System.out.println("screen:");
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/alblo-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/alblo-start.png");
        greenMail.stop();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
