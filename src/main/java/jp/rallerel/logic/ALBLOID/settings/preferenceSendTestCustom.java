/*
 * Subclasses preferenceSendTest with only a constructor that passes its context straight to the
 * parent.
 */
package jp.rallerel.logic.ALBLOID.settings;

import AlbloCommon.settings.preferenceSendTest;

import android.content.Context;

/**
 *  テストメール送信
 */
public class preferenceSendTestCustom extends preferenceSendTest {
    public preferenceSendTestCustom(Context context) {
        super(context);
    }
}
