package AlbloCommon.preference;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The settings screen last shown, kept in the preferences so that the settings open on it.
 */
public class FragmentManager {
    private static final String KEY = "currentFragment";

    public enum Fragment {
        Non, FromAddressFragment, OptionFragment, ToAddressAlertFragment, ToAddressNormalFragment, TopFragment;

        public int toInt() {
            return ordinal();
        }
    }

    public static int getCurrentFragment(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, Fragment.Non.toInt());
    }

    public static void setCurrentFragment(Context context, Fragment fragment) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY, fragment.toInt()).apply();
    }
}
