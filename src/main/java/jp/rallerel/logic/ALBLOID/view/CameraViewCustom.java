/*
 * Subclasses CameraView with just the context-and-attributes constructor that layout inflation
 * calls, and overrides nothing else.
 */
package jp.rallerel.logic.ALBLOID.view;

import AlbloCommon.view.CameraView;

import android.content.Context;
import android.util.AttributeSet;

/**
 *  カメラプレビュー
 */
public class CameraViewCustom extends CameraView {
    public CameraViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
