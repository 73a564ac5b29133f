package AlbloCommon;

/**
 * 撮影実行リスナー: the analysis thread calls it 0.5 s after it asked for the camera.
 */
public interface OnExecuteCameraListener {
    void onExecuteCamera();
}
