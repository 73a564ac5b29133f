/*
 * Action item on the settings top screen: a click removes the saved "noVolume" preference and
 * confirms it with a snackbar.
 */
package AlbloCommon.settings;

import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.ui.SnackbarWarning;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

/**
 * 録音レベル自動調整: forgets the saved silence level, so that the next blow sets it again.
 */
public class PreferenceRecordAutoAdjust extends Preference {
    private FragmentActivity _parent;

    public PreferenceRecordAutoAdjust(Context context) {
        super(context);
        setTitle(ResourceMapping.lb_recordAutoAdjust);
    }

    /**
     * Must be set before the first click, since onClick takes the snackbar's view from this
     * activity.
     */
    public void setParentActivity(FragmentActivity parent) {
        _parent = parent;
    }

    @Override
    protected void onClick() {
        // apply() writes in the background; the snackbar does not wait for it.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("noVolume").apply();
        SnackbarWarning.showSnackbar(_parent.findViewById(AlbloCommon.preference.ResourceMapping.settingView),
                getContext().getString(ResourceMapping.msg_record_adjusted));
    }
}
