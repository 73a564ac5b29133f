package host;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import jp.rallerel.logic.ALBLOID.Alblo;
import jp.rallerel.logic.ALBLOID.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part that a phone and its launcher would do (GreenMail as the SMTP
 * server on 127.0.0.1 with the app's mail settings pointed at it, the permissions granted, the
 * breath tester stand-in plugged in, the camera surface created), starts Alblo, then prints what
 * the screen shows and writes target/alblo-start.png. Run: mvn -q test -Dtest=AlbloStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbloStart {
    @Test
    public void start() throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        greenMail.setUser("alblo@example.com", "alblo", "secret");
        greenMail.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("senderMailAdr", "alblo@example.com")
                    .putString("smtpServer", "127.0.0.1")
                    .putString("smtpPort", String.valueOf(greenMail.getSmtp().getPort()))
                    .putString("smtpAccount", "alblo")
                    .putString("smtpPassword", "secret")
                    .putString("receiverMailAdr", "office@example.com")
                    .putString("receiverAlertMailAdr", "manager@example.com")
                    .apply();
            shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            BreathTester.plugIn();
            ((AudioManager) app.getSystemService(AudioManager.class)).setWiredHeadsetOn(true);
            app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));

            Alblo alblo = Robolectric.buildActivity(Alblo.class).setup().get();
            SurfaceView camera = alblo.findViewById(R.id.cameraSurfaceView);
            SurfaceHolder holder = shadowOf(camera).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            shadowOf(getMainLooper()).idle();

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
        } finally {
            greenMail.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
