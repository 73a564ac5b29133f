/*
 * Tests what Alblo does as it starts: the attention dialog and its skip checkbox, and the jump to
 * the settings screen when a mail address is missing. It also covers finishing on a configuration
 * error or on low memory, and the rules for the driver ID. BrokenConfig replaces
 * AlbloConfigCustom.initialize so that it throws.
 */
package jp.rallerel.logic.ALBLOID;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.widget.CheckBox;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AlbloStart;
import jp.rallerel.logic.ALBLOID.preference.FragmentActivityCustom;
import jp.rallerel.logic.ALBLOID.settings.AlbloConfigCustom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AlbloTestBase {
    @Test
    public void startUpShowsAttentionOnceThenAsksForTheId() {
        AlbloStart.grantAll();
        start();
        AlertDialog attention = dialog();
        assertEquals(string(R.string.attention), shadowOf(attention).getMessage());
        ((CheckBox) attention.findViewById(R.id.skip)).setChecked(true);
        attention.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("skip", false));
        assertNotNull(dialog().findViewById(R.id.et_UserId));

        controller.pause().stop().destroy();
        // reset drops the dialogs seen so far, so dialog() can only return one shown by the second
        // start. That dialog must be the ID dialog, and no other activity may be launched.
        ShadowDialog.reset();
        start();
        assertNotNull(dialog().findViewById(R.id.et_UserId));
        assertNull(shadowOf(alblo).getNextStartedActivity());
    }

    @Test
    public void incompleteSettingsOpenTheSettingsScreen() {
        // With the main recipient removed, start must hand over to FragmentActivityCustom.
        prefs.edit().remove("receiverMailAdr").apply();
        start();
        assertEquals(FragmentActivityCustom.class.getName(), shadowOf(alblo).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A Robolectric shadow whose initialize always throws ClassNotFoundException. The test's
     * instrumentedPackages lets Robolectric apply it within the settings package.
     */
    @Implements(AlbloConfigCustom.class)
    public static class BrokenConfig {
        @Implementation
        protected static void initialize(Context context) throws ClassNotFoundException {
            throw new ClassNotFoundException("AlbloCommon.AnalysisThread");
        }
    }

    @Test
    @Config(shadows = BrokenConfig.class, instrumentedPackages = "jp.rallerel.logic.ALBLOID.settings")
    public void configErrorEndsTheScreen() {
        // Only create is run. The activity is expected to be finishing yet still CREATED, with the
        // fixed Japanese error text on screen.
        alblo = Robolectric.buildActivity(Alblo.class).create().get();
        idle();
        assertTrue(alblo.isFinishing());
        assertEquals(Lifecycle.State.CREATED, alblo.getLifecycle().getCurrentState());
        assertTrue(says("致命的なエラー:設定ファイルに誤りがあります"));
    }

    @Test
    public void lowMemoryEndsTheScreen() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // A shadow ActivityManager reporting low memory must make create alone finish the activity
        // and toast the noavail_memory text.
        memoryInfo.lowMemory = true;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        assertTrue(Robolectric.buildActivity(Alblo.class).create().get().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(string(R.string.noavail_memory)));
    }

    @Test
    public void driverIdRules() {
        // "123" shows as "00000123", zero-padded to eight characters, while "abc12345" is kept as
        // typed. An empty ID, nine digits and an ID containing a hyphen are each refused, leaving
        // the dialog open with msg_err_userid shown.
        startWithId("123");
        assertEquals("00000123", text(R.id.driverIdText));
        // An ACTION_UP on the shown ID is expected to bring the ID dialog back for the next
        // enterId.
        alblo.findViewById(R.id.driverIdText).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        enterId("abc12345");
        assertEquals("abc12345", text(R.id.driverIdText));
        for (String bad : new String[]{"", "123456789", "12-3"}) {
            alblo.findViewById(R.id.driverIdText).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            enterId(bad);
            assertTrue(bad, dialog().isShowing());
            assertTrue(bad, says(string(R.string.msg_err_userid)));
        }
    }
}
