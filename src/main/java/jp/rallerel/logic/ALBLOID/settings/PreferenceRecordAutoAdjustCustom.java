/*
 * The app's record-level auto-adjust action, with its constructor passing straight to the
 * library's.
 */
package jp.rallerel.logic.ALBLOID.settings;

import AlbloCommon.settings.PreferenceRecordAutoAdjust;

import android.content.Context;

/**
 *  録音レベル自動調整
 */
public class PreferenceRecordAutoAdjustCustom extends PreferenceRecordAutoAdjust {
    public PreferenceRecordAutoAdjustCustom(Context context) {
        super(context);
    }
}
