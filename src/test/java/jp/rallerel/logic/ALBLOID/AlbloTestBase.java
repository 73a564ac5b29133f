/*
 * Shared Robolectric fixture for the app's tests. Before each test it takes the application and
 * its default preferences, starts GreenMail through AlbloStart, calls BreathTester.plugIn and
 * blanks Alblo's static driver ID. After each test it winds down any activity that was started and
 * stops GreenMail. Tests launch Alblo with start or startSkipping, answer the latest dialog, idle
 * the main looper so posted work runs, and poll background results with waitFor. The text, shows
 * and says helpers read what the screen displays so tests can assert on it.
 */
package jp.rallerel.logic.ALBLOID;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import AlbloCommon.AnalysisThread;
import host.AlbloStart;
import host.BreathTester;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs Alblo as the app joins it, with the mail settings pointed at GreenMail on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AlbloTestBase {
    protected Application app;
    protected SharedPreferences prefs;
    protected GreenMail greenMail;
    protected BreathTester tester;
    protected ActivityController<Alblo> controller;
    protected Alblo alblo;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        greenMail = AlbloStart.startMailServer();
        tester = BreathTester.plugIn();
        // Alblo keeps the driver ID in a static field, which outlives any one activity. It is
        // reset before every test so one test's ID does not carry into the next.
        ReflectionHelpers.setStaticField(Alblo.class, "_inputDriverId", "");
    }

    @After
    public void tearDownHost() {
        if (controller != null) {
            // Only tests that went through start set controller. Calling pause, stop and destroy
            // in that order takes the activity down its lifecycle before GreenMail stops.
            controller.pause().stop().destroy();
        }
        greenMail.stop();
    }

    protected Alblo start() {
        controller = AlbloStart.startAlblo();
        return alblo = controller.get();
    }

    /**
     * Starts Alblo, permitted and with the attention dialog skipped, and enters the driver ID.
     */
    protected void startWithId(String id) {
        startSkipping();
        enterId(id);
    }

    protected void startSkipping() {
        // The skip flag is what ticking the attention dialog's checkbox stores, as MainScreenTest
        // shows. Presetting it makes the ID dialog the first one shown.
        prefs.edit().putBoolean("skip", true).apply();
        AlbloStart.grantAll();
        start();
    }

    protected void enterId(String id) {
        // Expects the latest dialog to be the ID dialog; otherwise the lookups return null and the
        // cast or click fails. The idle lets the work posted by the click run.
        AlertDialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.et_UserId)).setText(id);
        dialog.findViewById(R.id.btn_IdInput).performClick();
        idle();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper until condition holds (at most seconds).
     */
    protected static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Each pass tests the condition, fails once the deadline is past, sleeps 20 ms so
        // background threads can progress, and then idles the looper so their main-thread
        // callbacks run. For example, waitFor(15, ...) sets the deadline 15000 ms ahead, which
        // allows at most about 750 passes. The product seconds * 1000L is computed in long.
        for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static boolean analysing() {
        // The tests take a live thread of type AnalysisThread as the sign that measuring is under
        // way.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread instanceof AnalysisThread);
    }

    protected String text(int id) {
        TextView view = alblo.findViewById(id);
        // Anything not VISIBLE reads as "", so a hidden message and an empty one compare alike.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /**
     * Whether a text (a snackbar's, say) under root reads msg.
     */
    protected static boolean shows(View root, String msg) {
        // Searches depth-first: a TextView matches only on exact text, and children are visited
        // until one matches. The whole tree is therefore walked only when msg is absent.
        boolean found = root instanceof TextView && ((TextView) root).getText().toString().equals(msg);
        for (int i = 0; !found && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = shows(((ViewGroup) root).getChildAt(i), msg);
        }
        return found;
    }

    protected boolean says(String msg) {
        // Starting at the decor view covers every view in Alblo's window.
        return shows(alblo.getWindow().getDecorView(), msg);
    }
}
