/*
 * Blinks the measurement view's image each time a message arrives, on the main thread whatever
 * thread sent it.
 */
package AlbloCommon;

import AlbloCommon.view.MeasurementView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 点滅ハンドラ: each message flips the measurement view's blinking image.
 */
public class ImgHandler extends Handler {
    private final MeasurementView _view;

    public ImgHandler(MeasurementView view) {
        super(Looper.getMainLooper());
        _view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        _view.blink();
    }
}
