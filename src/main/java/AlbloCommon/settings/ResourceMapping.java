package AlbloCommon.settings;

/**
 * The settings actions' titles and messages (filled by the app's ResourceMappingCustom).
 */
public class ResourceMapping {
    public static int lb_sendRetry;
    public static int lb_recordAutoAdjust;
    public static int lb_sendTest;
    public static int alertMail_subject;
    public static int msg_send_ok;
    public static int msg_no_unsent;
    public static int msg_record_adjusted;
    public static int msg_err_mailsend1;
    public static int msg_err_mailsendretry2;
    public static int msg_err_mailsendretry3;
}
