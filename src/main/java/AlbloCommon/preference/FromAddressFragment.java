/*
 * Sub screen for the sender and SMTP server: SettingFragment inflates it, the SSL and OAuth
 * checkboxes get a summary for each state, and the screen may be left only when checkFromAddress
 * passes.
 */
package AlbloCommon.preference;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;

/**
 * 送信元: sender address and SMTP server.
 */
public class FromAddressFragment extends SettingFragment {
    @Override
    protected int _preferenceXml() {
        return ResourceMapping.setting_smtp;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        CheckBoxPreference ssl = findPreference("smtpSsl");
        ssl.setSummaryOn(ResourceMapping.ssl_use);
        ssl.setSummaryOff(ResourceMapping.ssl_nouse);
        CheckBoxPreference oauth = findPreference("smtpOAuth");
        oauth.setSummaryOn(ResourceMapping.oauth_use);
        oauth.setSummaryOff(ResourceMapping.oauth_nouse);
    }

    @Override
    public boolean isInputCheck(SharedPreferences prefs, FragmentActivity.SnackView snackView) {
        // Passes only when the sender, server, port in range, account, and the password or token
        // all pass.
        return FragmentActivity.checkFromAddress(getContext(), prefs, snackView);
    }
}
