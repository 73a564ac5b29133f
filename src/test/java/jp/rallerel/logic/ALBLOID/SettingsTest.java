/*
 * Tests the settings activity FragmentActivityCustom: moving from the top screen to each
 * sub-screen and back, the checks made on the way back, and reopening the last screen in a fresh
 * instance. It also covers the action items on the top screen and FragmentActivity's static checks
 * run directly on the preferences. says is overridden to search the settings window rather than
 * Alblo's.
 */
package jp.rallerel.logic.ALBLOID;

import android.content.Intent;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.settings.PreferenceRecordAutoAdjust;
import AlbloCommon.settings.PreferenceSendRetry;
import AlbloCommon.settings.preferenceSendTest;
import jp.rallerel.logic.ALBLOID.preference.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AlbloTestBase {
    private FragmentActivityCustom settings;

    private PreferenceFragmentCompat screen() {
        // Returns the fragment in the settingView container, which open and back replace as the
        // screens change.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settingView);
    }

    private void open(int key) {
        // The key of each sub-screen's item is a string resource.
        screen().findPreference(app.getString(key)).performClick();
        idle();
    }

    /**
     * setText persists the value through the preference, as typing into its dialog would.
     */
    private void type(String key, String value) {
        ((EditTextPreference) screen().findPreference(key)).setText(value);
    }

    private void back() {
        settings.onBackPressed();
        idle();
    }

    @Override
    protected boolean says(String msg) {
        return shows(settings.getWindow().getDecorView(), msg);
    }

    @Test
    public void screensSaveTheirValuesAndCheckThemOnTheWayBack() {
        startSkipping();
        // The settings button's intent is only recorded, not started, so the activity is built
        // from it by hand. It must open on the top screen.
        alblo.findViewById(R.id.settingsOpenBtn).performClick();
        Intent intent = shadowOf(alblo).getNextStartedActivity();
        ActivityController<FragmentActivityCustom> first = Robolectric.buildActivity(FragmentActivityCustom.class, intent).setup();
        settings = first.get();
        assertTrue(screen() instanceof TopFragmentCustom);

        open(R.string.key_mail);
        assertTrue(screen() instanceof ToAddressNormalFragmentCustom);
        type("receiverMailAdr", "abc");
        // Leaving with "abc" is refused with the lb_receivMail label plus the not-valid message.
        // Once the value is fixed, the summary shows it, and back returns to the top screen with
        // it saved.
        back();
        assertTrue(says(string(R.string.lb_receivMail) + "が正しくありません。"));
        type("receiverMailAdr", "new@example.com");
        assertEquals("new@example.com", screen().findPreference("receiverMailAdr").getSummary());
        back();
        assertTrue(screen() instanceof TopFragmentCustom);
        assertEquals("new@example.com", prefs.getString("receiverMailAdr", ""));

        open(R.string.key_smtp);
        // The SMTP screen masks the password summary as eight asterisks and shows the ssl_nouse
        // text.
        assertEquals("********", screen().findPreference("smtpPassword").getSummary());
        assertTrue(says(string(R.string.ssl_nouse)));
        back();
        open(R.string.key_alert);
        assertTrue(screen() instanceof ToAddressAlertFragmentCustom);
        back();
        open(R.string.key_option);
        assertTrue(screen() instanceof OptionFragmentCustom);
        back();

        // With the address removed, back from the top screen is refused with the label plus a
        // different message, and the activity stays open.
        prefs.edit().remove("receiverMailAdr").apply();
        back();
        assertTrue(says(string(R.string.lb_receivMail) + "を入力して下さい。"));
        assertFalse(settings.isFinishing());
        prefs.edit().putString("receiverMailAdr", "new@example.com").apply();
        open(R.string.key_alert);
        // The alert screen was open when the first activity was destroyed. A new instance built
        // without an intent must reopen it, and two backs then finish it.
        first.pause().stop().destroy();
        settings = Robolectric.buildActivity(FragmentActivityCustom.class).setup().get();
        assertTrue(screen() instanceof ToAddressAlertFragmentCustom);
        back();
        back();
        assertTrue(settings.isFinishing());
    }

    private void tap(Class<?> action) {
        // Only direct children of the screen are checked, and screen() is fetched on each pass.
        // Every item of the given type is clicked.
        for (int i = 0; i < screen().getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = screen().getPreferenceScreen().getPreference(i);
            if (action.isInstance(preference)) {
                preference.performClick();
            }
        }
    }

    @Test
    public void topScreenActions() throws Exception {
        // Starts with one stored result pair and noVolume at 300. Resend must delete the .txt
        // within 10 s with two messages received, and auto-adjust must remove noVolume. A test
        // send must bring the total to four, and with the server stopped a second test send must
        // show the send-error message pair.
        File txt = new File(app.getFilesDir(), "20260101000001.txt");
        assertTrue(txt.createNewFile() && new File(app.getFilesDir(), "20260101000001.jpg").createNewFile());
        prefs.edit().putInt("noVolume", 300).apply();
        startSkipping();
        settings = Robolectric.buildActivity(FragmentActivityCustom.class).setup().get();
        tap(PreferenceSendRetry.class);
        waitFor(10, () -> !txt.exists());
        assertEquals(2, greenMail.getReceivedMessages().length);
        tap(PreferenceRecordAutoAdjust.class);
        assertFalse(prefs.contains("noVolume"));
        tap(preferenceSendTest.class);
        waitFor(10, () -> greenMail.getReceivedMessages().length == 4);
        greenMail.stop();
        tap(preferenceSendTest.class);
        waitFor(10, () -> says(string(R.string.msg_err_mailsend1) + "\n" + string(R.string.msg_err_mailsendretry2)));
    }

    @Test
    public void checks() {
        // The checks take the context, the preferences and null. With the starting settings, the
        // normal and sender checks pass. With no alert recipient and receiverMailAdrCc2 set, the
        // alert check still passes but the normal one fails. An alert Cc containing a space fails.
        assertTrue(FragmentActivity.checkToAddressNormal(app, prefs, null));
        assertTrue(FragmentActivity.checkFromAddress(app, prefs, null));
        prefs.edit().remove("receiverAlertMailAdr").putString("receiverMailAdrCc2", "a@b").apply();
        assertTrue(FragmentActivity.checkToAddressAlert(app, prefs, null));
        assertFalse(FragmentActivity.checkToAddressNormal(app, prefs, null));
        prefs.edit().putString("receiverAlertMailAdrCc1", "x y@example.com").apply();
        assertFalse(FragmentActivity.checkToAddressAlert(app, prefs, null));
        // Ports 0, 65536 and "x" fail, while 65535 passes. The sender check then fails only while
        // OAuth has no token, passes once a token is set even with no password, and fails again
        // without an account.
        for (String port : new String[]{"0", "65536", "x"}) {
            prefs.edit().putString("smtpPort", port).apply();
            assertFalse(port, FragmentActivity.checkFromAddress(app, prefs, null));
        }
        prefs.edit().putString("smtpPort", "65535").putBoolean("smtpOAuth", true).apply();
        assertFalse(FragmentActivity.checkFromAddress(app, prefs, null));
        prefs.edit().putString("smtpAccessToken", "t").remove("smtpPassword").apply();
        assertTrue(FragmentActivity.checkFromAddress(app, prefs, null));
        prefs.edit().remove("smtpAccount").apply();
        assertFalse(FragmentActivity.checkFromAddress(app, prefs, null));
    }
}
