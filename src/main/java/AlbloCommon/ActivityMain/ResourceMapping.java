package AlbloCommon.ActivityMain;

/**
 * The app's resource ids that the main screen's library code reads (filled by the app's
 * ResourceMappingCustom).
 */
public class ResourceMapping {
    public static int settingsOpenBtn;
    public static int sendFinishBtn;
    public static int msg_err_tusin;
    public static int msg_err_common;
    public static int msg_err_avail;
    public static int noavail_storage;
    public static int noavail_memory;
    public static int permission_dialog_comment;
    public static int permission_dialog_ok;
    public static int permission_dialog_ng;
    public static int permission_snack_ver_first;
    public static int permission_snack_bar_last;
}
