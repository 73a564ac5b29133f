/*
 * Top settings page that, when given its host activity, builds the send-retry, record auto-adjust
 * and send-test preference helpers and links each one back to that activity.
 */
package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.preference.TopFragment;

import android.content.Context;

import jp.rallerel.logic.ALBLOID.settings.PreferenceRecordAutoAdjustCustom;
import jp.rallerel.logic.ALBLOID.settings.PreferenceSendRetryCustom;
import jp.rallerel.logic.ALBLOID.settings.preferenceSendTestCustom;

/**
 *  設定画面トップ
 */
public class TopFragmentCustom extends TopFragment {

    /**
     * Leaves the three helpers unset; Android recreates fragments through a public no-argument
     * constructor.
     */
    public TopFragmentCustom() {

    }

    public TopFragmentCustom(FragmentActivity parent) {
        // The helpers get the application context, while the activity itself is passed to them
        // separately.
        Context context = parent.getApplicationContext();
        preferenceSendRetry = new PreferenceSendRetryCustom(context);
        preferenceSendRetry.setParentActivity(parent);

        preferenceRecordAutoAdjust = new PreferenceRecordAutoAdjustCustom(context);
        preferenceRecordAutoAdjust.setParentActivity(parent);

        preferenceSendTest = new preferenceSendTestCustom(context);
        preferenceSendTest.setMailSettingsActivity(parent);
    }

}
