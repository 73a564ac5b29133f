/*
 * Base for the settings sub screens: a subclass names its preference XML and its leave check. The
 * base inflates that XML and shows each text item's value as its summary, masking secrets.
 */
package AlbloCommon.preference;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * A settings sub screen: items show their values; isInputCheck() tells if it may be left.
 */
public abstract class SettingFragment extends PreferenceFragmentCompat {
    // hides passwords and tokens
    private static final Preference.SummaryProvider<EditTextPreference> SUMMARY = preference -> {
        // An empty or unset value shows no summary at all; a key such as "smtpPassword" shows
        // "********", while "smtpAccount" shows its own text.
        String text = preference.getText();
        if (text == null || text.isEmpty()) {
            return "";
        }
        String key = preference.getKey();
        return key.endsWith("Password") || key.endsWith("AccessToken") ? "********" : text;
    };

    protected abstract int _preferenceXml();

    /**
     * @param snackView shows what is wrong; null checks silently
     */
    public abstract boolean isInputCheck(SharedPreferences prefs, FragmentActivity.SnackView snackView);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The subclass's _preferenceXml() decides which screen is built.
        setPreferencesFromResource(_preferenceXml(), rootKey);
        PreferenceScreen screen = getPreferenceScreen();
        // Only the screen's direct children are visited, so a text item nested inside a category
        // gets no summary provider.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof EditTextPreference) {
                ((EditTextPreference) screen.getPreference(i)).setSummaryProvider(SUMMARY);
            }
        }
    }
}
