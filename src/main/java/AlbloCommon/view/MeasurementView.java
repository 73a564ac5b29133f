/*
 * Draws the measurement screen: a background, a header and footer band, and one centred content
 * image chosen by the content type. blink() toggles which image of the pair types 0, 1 and 3 show.
 * setContentType also hides the attached finish button, photo and error views as the type
 * requires, but never shows them again.
 */
package AlbloCommon.view;

import AlbloCommon.draw.ResourceMapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 測定画面: background, header, footer and the content's image: 0 connect the tester, 1 start it,
 * 2 analysing, 3 camera, 4 sending mail, 5 finished. The pairs of 0, 1 and 3 alternate on blink().
 */
public class MeasurementView extends View {
    /**
     * Decoded bitmaps keyed by resource ID, so each image is decoded once and reused on later
     * draws.
     */
    private final SparseArray<Bitmap> _bitmaps = new SparseArray<>();
    private final Rect _rect = new Rect();
    private int _contentType;
    private boolean _blinkOn;
    private ImageView _pictureView;
    private Button _sendFinishBtn;
    /**
     * Starts empty so that setContentType can loop before any error views have been set.
     */
    private TextView[] _errMsgViewList = new TextView[0];

    public MeasurementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getContentType() {
        return _contentType;
    }

    /**
     * Hides the finish button but for 5, the photo for 0-2, the error messages for 2 and 3.
     */
    public void setContentType(int contentType) {
        _contentType = contentType;
        if (_sendFinishBtn != null && contentType != 5) {
            _sendFinishBtn.setVisibility(View.GONE);
        }
        // Any value up to 2, negatives included, hides the photo.
        if (_pictureView != null && contentType <= 2) {
            _pictureView.setVisibility(View.GONE);
        }
        if (contentType == 2 || contentType == 3) {
            for (TextView view : _errMsgViewList) {
                view.setVisibility(View.GONE);
            }
        }
        invalidate();
    }

    public void setPictureView(ImageView pictureView) {
        _pictureView = pictureView;
    }

    public void setSendFinishBtn(Button sendFinishBtn) {
        _sendFinishBtn = sendFinishBtn;
    }

    public void setErrMsgViewList(TextView[] errMsgViewList) {
        _errMsgViewList = errMsgViewList;
    }

    /**
     * The toggle also runs for types without a pair, where the image simply stays the same.
     */
    public void blink() {
        _blinkOn = !_blinkOn;
        invalidate();
    }

    /**
     * The default branch serves 5 and any other value not listed.
     */
    public int getContentImage() {
        switch (_contentType) {
            case 0:
                return _blinkOn ? ResourceMapping.connect_on : ResourceMapping.connect;
            case 1:
                return _blinkOn ? ResourceMapping.device_starton : ResourceMapping.device_start;
            case 2:
                return ResourceMapping.analyze_wait;
            case 3:
                return _blinkOn ? ResourceMapping.camera_start_on : ResourceMapping.camera_start;
            case 4:
                return ResourceMapping.send_mail;
            default:
                return ResourceMapping.finish_on;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With h = 1000, bar = 100: the header covers 0–100 and the footer 900–1000.
        int bar = h / 10;
        draw(canvas, ResourceMapping.back_main, 0, 0, w, h);
        draw(canvas, ResourceMapping.header, 0, 0, w, bar);
        draw(canvas, ResourceMapping.footer, 0, h - bar, w, h);
        // A square half the smaller side, centred: for w = 800 and h = 1000, size = 400, drawn
        // from 200,300 to 600,700.
        int size = Math.min(w, h) / 2;
        draw(canvas, getContentImage(), (w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    /**
     * The bitmap is stretched to fill the rectangle; reusing _rect avoids allocating during every
     * draw.
     */
    private void draw(Canvas canvas, int id, int left, int top, int right, int bottom) {
        Bitmap bitmap = _bitmaps.get(id);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), id);
            _bitmaps.put(id, bitmap);
        }
        _rect.set(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, _rect, null);
    }
}
