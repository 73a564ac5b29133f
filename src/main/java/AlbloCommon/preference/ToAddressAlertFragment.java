/*
 * Alert recipients sub screen; it may be left only when checkToAddressAlert passes.
 */
package AlbloCommon.preference;

import android.content.SharedPreferences;

/**
 * 送信先：アラートメール
 */
public class ToAddressAlertFragment extends SettingFragment {
    @Override
    protected int _preferenceXml() {
        return ResourceMapping.setting_alert_mail;
    }

    @Override
    public boolean isInputCheck(SharedPreferences prefs, FragmentActivity.SnackView snackView) {
        return FragmentActivity.checkToAddressAlert(getContext(), prefs, snackView);
    }
}
