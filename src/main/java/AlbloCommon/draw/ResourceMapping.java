/*
 * Resource ids of the images that MeasurementView draws; each stays 0 until the app assigns them
 * at startup.
 */
package AlbloCommon.draw;

/**
 * The drawables that MeasurementView draws (filled by the app's ResourceMappingCustom).
 */
public class ResourceMapping {
    public static int back_main;
    public static int header;
    public static int footer;
    public static int connect;
    public static int connect_on;
    public static int device_start;
    public static int device_starton;
    public static int analyze_wait;
    public static int camera_start;
    public static int camera_start_on;
    public static int send_mail;
    public static int finish_on;
}
