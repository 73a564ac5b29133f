/*
 * Binds the drawable fields inherited from the common draw ResourceMapping to this app's images,
 * with one helper per screen or button group: measurement frame, analysis wait, camera start,
 * connect, device start and send mail.
 */
package jp.rallerel.logic.ALBLOID.draw;

import AlbloCommon.draw.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

public class ResourceMappingCustom extends ResourceMapping {
    /**
     * Header, footer, background and finish-button images for the measurement screen.
     */
    protected static void MeasurementDrawCustom() {
        finish_on = R.drawable.finish_on;
        back_main = R.drawable.back_main;
        header = R.drawable.header;
        footer = R.drawable.footer;
    }

    protected static void AnalysisDrawCustom() {
        analyze_wait = R.drawable.analyze_wait;
    }

    protected static void CameraStartDraw() {
        camera_start = R.drawable.camera_start;
        camera_start_on = R.drawable.camera_start_on;
    }

    protected static void ConnectDraw() {
        connect = R.drawable.connect;
        connect_on = R.drawable.connect_on;
    }

    protected static void DeviceStartDraw() {
        device_start = R.drawable.device_start;
        device_starton = R.drawable.device_start_on;
    }

    protected static void SendMailDraw() {
        send_mail = R.drawable.send_mail;
    }

    /**
     * Runs every group helper once; their order does not matter because each helper writes its own
     * set of fields.
     */
    public static void Init() {
        MeasurementDrawCustom();
        AnalysisDrawCustom();
        CameraStartDraw();
        ConnectDraw();
        DeviceStartDraw();
        SendMailDraw();
    }
}
