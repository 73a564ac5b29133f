package AlbloCommon.preference;

import android.content.SharedPreferences;

/**
 * 送信オプション: free texts, any value may be left.
 */
public class OptionFragment extends SettingFragment {
    @Override
    protected int _preferenceXml() {
        return ResourceMapping.setting_option;
    }

    @Override
    public boolean isInputCheck(SharedPreferences prefs, FragmentActivity.SnackView snackView) {
        return true;
    }
}
