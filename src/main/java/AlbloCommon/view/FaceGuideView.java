package AlbloCommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 顔ガイド: an oval outline over the camera preview where the driver's face should be.
 */
public class FaceGuideView extends View {
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceGuideView(Context context) {
        super(context);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setStrokeWidth(8);
        _paint.setColor(context.getColor(ResourceMapping.face_guide));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        canvas.drawOval(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.65f, _paint);
    }
}
