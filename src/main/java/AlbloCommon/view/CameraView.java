/*
 * Camera preview surface: when the surface is created it opens a camera (front-facing if there is
 * one) and starts the preview, and when the surface is destroyed it releases the camera.
 * takePicture writes the JPEG bytes to the given path and shows them in the picture view. Callers
 * poll the two error flags, which start as errors and are cleared only on success.
 */
package AlbloCommon.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * カメラプレビュー: the front camera, opened with the surface; the photo goes to the path and the
 * picture view.
 */
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static and set when the camera permission is not granted; nothing in this class clears it.
     */
    public static volatile boolean isCameraPermissionError = false;

    private Camera _camera;
    private String _path;
    private ImageView _pictureView;
    private boolean _errorOfSurfaceCreated;
    /**
     * Starts true, so asking before any photo has been taken reports an error.
     */
    private volatile boolean _errorOfTakenPic = true;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPictureView(ImageView pictureView) {
        _pictureView = pictureView;
    }

    public void setPath(String path) {
        _path = path;
    }

    public boolean is_errorOfSurfaceCreated() {
        return _errorOfSurfaceCreated;
    }

    public boolean is_errorOfTakenPic() {
        return _errorOfTakenPic;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set first and cleared only after the preview has started, so any early return leaves it
        // true.
        _errorOfSurfaceCreated = true;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            isCameraPermissionError = true;
            return;
        }
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Ends on the last front-facing camera; with none, id stays 0, the first camera.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            _camera = Camera.open(id);
            _camera.setPreviewDisplay(holder);
            _camera.startPreview();
            _errorOfSurfaceCreated = false;
        } catch (IOException | RuntimeException e) {
            surfaceDestroyed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The null check makes a second call harmless, as after a failed surfaceCreated.
        if (_camera != null) {
            _camera.stopPreview();
            _camera.release();
            _camera = null;
        }
    }

    /**
     * is_errorOfTakenPic() stays true without camera, picture or written file.
     */
    public void takePicture() {
        // Reset before each attempt; the callback is asynchronous, so the flag turns false only
        // after the file has been written.
        _errorOfTakenPic = true;
        if (_camera == null) {
            return;
        }
        // The third callback receives the JPEG data.
        _camera.takePicture(null, null, (data, camera) -> {
            if (data == null || data.length == 0) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(_path)) {
                out.write(data);
            } catch (IOException e) {
                return;
            }
            _errorOfTakenPic = false;
            if (_pictureView != null) {
                // The bitmap is set from the view's own thread by post.
                _pictureView.post(() -> _pictureView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length)));
            }
            // The preview stops after a picture is taken, so it is restarted to keep the camera
            // usable.
            camera.startPreview();
        });
    }
}
