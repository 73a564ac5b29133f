/*
 * Subclasses PreferenceSendRetry with only a constructor that hands its context to the parent.
 */
package jp.rallerel.logic.ALBLOID.settings;

import AlbloCommon.settings.PreferenceSendRetry;

import android.content.Context;

/**
 *  未送信メール送信
 */
public class PreferenceSendRetryCustom extends PreferenceSendRetry {
    public PreferenceSendRetryCustom(Context context) {
        super(context);
    }
}
