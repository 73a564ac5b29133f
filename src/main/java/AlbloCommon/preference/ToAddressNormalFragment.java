/*
 * Measurement recipients sub screen; it may be left only when checkToAddressNormal passes.
 */
package AlbloCommon.preference;

import android.content.SharedPreferences;

/**
 * 送信先：測定メール
 */
public class ToAddressNormalFragment extends SettingFragment {
    @Override
    protected int _preferenceXml() {
        return ResourceMapping.setting_mail;
    }

    @Override
    public boolean isInputCheck(SharedPreferences prefs, FragmentActivity.SnackView snackView) {
        return FragmentActivity.checkToAddressNormal(getContext(), prefs, snackView);
    }
}
