/*
 * Top settings screen: each item stores the sub screen it leads to and asks the activity to show
 * it. Actions placed in the three fields before the screen is built are added at its end.
 */
package AlbloCommon.preference;

import AlbloCommon.ActivityMain.GlobalValue;
import AlbloCommon.settings.PreferenceRecordAutoAdjust;
import AlbloCommon.settings.PreferenceSendRetry;
import AlbloCommon.settings.preferenceSendTest;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * 設定画面トップ: opens the sub screens and holds the actions it was given.
 */
public class TopFragment extends PreferenceFragmentCompat {
    /**
     * These must be set before onCreatePreferences runs; any left null is skipped.
     */
    protected PreferenceSendRetry preferenceSendRetry;
    protected PreferenceRecordAutoAdjust preferenceRecordAutoAdjust;
    protected preferenceSendTest preferenceSendTest;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(ResourceMapping.mail_setting_release_play_store, rootKey);
        opens(ResourceMapping.key_smtp, FragmentManager.Fragment.FromAddressFragment);
        opens(ResourceMapping.key_mail, FragmentManager.Fragment.ToAddressNormalFragment);
        opens(ResourceMapping.key_alert, FragmentManager.Fragment.ToAddressAlertFragment);
        opens(ResourceMapping.key_option, FragmentManager.Fragment.OptionFragment);
        // Added in this fixed order, after the items from the XML.
        for (Preference action : new Preference[]{preferenceSendRetry, preferenceRecordAutoAdjust, preferenceSendTest}) {
            if (action != null) {
                getPreferenceScreen().addPreference(action);
            }
        }
    }

    /**
     * The item is looked up by the string that keyId names. Clicking it stores the target screen
     * and then calls onResume on the activity held in GlobalValue; returning true marks the click
     * as handled.
     */
    private void opens(int keyId, FragmentManager.Fragment fragment) {
        Preference item = findPreference(getString(keyId));
        item.setOnPreferenceClickListener(preference -> {
            FragmentManager.setCurrentFragment(requireContext(), fragment);
            GlobalValue.fragmentActivityCustom.onResume();
            return true;
        });
    }
}
