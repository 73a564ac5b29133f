/*
 * Base for the settings activity: it decides what the back key does and holds the input checks
 * that the settings screens share. On back, a sub screen (a SettingFragment) must pass its own
 * isInputCheck; then the stored screen goes back to the top one and onResume is called. From the
 * top screen, the subclass's checkControl must pass before the activity finishes. Each check reads
 * the default shared preferences, stops at the first failing field and reports it through a
 * SnackView, so only one warning shows at a time.
 */
package AlbloCommon.preference;

import AlbloCommon.ActivityMain.GlobalValue;
import AlbloCommon.ui.SnackbarWarning;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.regex.Pattern;

/**
 * 設定画面: back leaves a sub screen for the top one, and that for the app, once its check passes.
 */
public abstract class FragmentActivity extends AppCompatActivity {
    private static final Pattern ADDRESS = Pattern.compile("^[\\w.!#$%&'*+/=?^`{|}~-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * The screen now shown: onBackPressed treats a SettingFragment as a sub screen, and anything
     * else, null included, as the top screen.
     */
    protected Fragment mCurrentFragment;

    public FragmentActivity() {
        // a new activity builds its screen on its first resume
        GlobalValue.isPause = false;
    }

    /**
     * Holds the view that a warning snackbar is anchored to, so the static checks can report
     * problems without knowing the activity.
     */
    public static class SnackView {
        private final View _view;

        public SnackView(View view) {
            _view = view;
        }

        /**
         * The message is the label's text followed by the problem, e.g. the port label plus
         * "が正しくありません。".
         */
        void show(int labelId, String problem) {
            SnackbarWarning.showSnackbar(_view, _view.getContext().getString(labelId) + problem);
        }
    }

    // public: the screens call it to show the one just chosen
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalValue.isPause = true;
    }

    /**
     * The whole-settings check, run on leaving from the top screen and before a test mail; false
     * keeps the user on the current screen.
     */
    public abstract boolean checkControl(Context context, SharedPreferences settings, SnackView snackView);

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SnackView snackView = new SnackView(findViewById(ResourceMapping.settingView));
        if (mCurrentFragment instanceof SettingFragment) {
            if (((SettingFragment) mCurrentFragment).isInputCheck(settings, snackView)) {
                FragmentManager.setCurrentFragment(this, FragmentManager.Fragment.TopFragment);
                onResume();
            }
        } else if (checkControl(this, settings, snackView)) {
            FragmentManager.setCurrentFragment(this, FragmentManager.Fragment.TopFragment);
            finish();
        }
    }

    public static boolean checkToAddressNormal(Context context, SharedPreferences settings, SnackView snackView) {
        // Only the main recipient is required; each CC may be empty, but if given it must be a
        // valid address, and the fields are checked in order.
        return checkAddress(settings, snackView, "receiverMailAdr", ResourceMapping.lb_receivMail, true)
                && checkAddress(settings, snackView, "receiverMailAdrCc1", ResourceMapping.lb_receivMail_Cc1, false)
                && checkAddress(settings, snackView, "receiverMailAdrCc2", ResourceMapping.lb_receivMail_Cc2, false)
                && checkAddress(settings, snackView, "receiverMailAdrCc3", ResourceMapping.lb_receivMail_Cc3, false);
    }

    /**
     * Every alert address is optional, so all of them empty passes.
     */
    public static boolean checkToAddressAlert(Context context, SharedPreferences settings, SnackView snackView) {
        return checkAddress(settings, snackView, "receiverAlertMailAdr", ResourceMapping.lb_receivAlertMail, false)
                && checkAddress(settings, snackView, "receiverAlertMailAdrCc1", ResourceMapping.lb_receivAlertMail_Cc1, false)
                && checkAddress(settings, snackView, "receiverAlertMailAdrCc2", ResourceMapping.lb_receivAlertMail_Cc2, false);
    }

    /**
     * Sender, server, port (1-65535), account, and password or (OAuth) token.
     */
    public static boolean checkFromAddress(Context context, SharedPreferences settings, SnackView snackView) {
        if (!checkAddress(settings, snackView, "senderMailAdr", ResourceMapping.lb_senderMail, true)
                || !checkText(settings, snackView, "smtpServer", ResourceMapping.lb_smtp)
                || !checkText(settings, snackView, "smtpPort", ResourceMapping.lb_port)) {
            return false;
        }
        // A non-numeric port becomes 0 so that it fails the range test: "587" passes, while "abc",
        // "0" and "70000" fail.
        int port;
        try {
            port = Integer.parseInt(settings.getString("smtpPort", ""));
        } catch (NumberFormatException e) {
            port = 0;
        }
        if (port < 1 || port > 65535) {
            return fail(snackView, ResourceMapping.lb_port, "が正しくありません。");
        }
        // The OAuth checkbox chooses whether the token or the password must be filled; the other
        // one is not checked.
        return checkText(settings, snackView, "smtpAccount", ResourceMapping.lb_smtpAccount)
                && (settings.getBoolean("smtpOAuth", false)
                ? checkText(settings, snackView, "smtpAccessToken", ResourceMapping.lb_oauth_accessToken)
                : checkText(settings, snackView, "smtpPassword", ResourceMapping.lb_password));
    }

    /**
     * fail() always returns false, so the result is true for any non-empty value and otherwise
     * false after the warning.
     */
    private static boolean checkText(SharedPreferences settings, SnackView snackView, String key, int labelId) {
        return !settings.getString(key, "").isEmpty() || fail(snackView, labelId, "を入力して下さい。");
    }

    private static boolean checkAddress(SharedPreferences settings, SnackView snackView, String key, int labelId, boolean required) {
        String address = settings.getString(key, "");
        if (address.isEmpty()) {
            // An empty optional field passes; an empty required field fails with the entry prompt.
            return !required || fail(snackView, labelId, "を入力して下さい。");
        }
        return ADDRESS.matcher(address).matches() || fail(snackView, labelId, "が正しくありません。");
    }

    /**
     * Shows the warning only when a view was given, and always returns false so that callers can
     * write value || fail(...).
     */
    private static boolean fail(SnackView snackView, int labelId, String problem) {
        if (snackView != null) {
            snackView.show(labelId, problem);
        }
        return false;
    }
}
