/*
 * Resource IDs for the settings screens as static ints; each stays 0, Java's default, until it is
 * assigned, so the screens must not be built before that.
 */
package AlbloCommon.preference;

/**
 * The settings screens' resources (filled by the app's ResourceMappingCustom).
 */
public class ResourceMapping {
    /**
     * The container layout and anchor view, the top screen's XML, and the string keys of the top
     * screen's items.
     */
    public static int setting_fragment;
    public static int settingView;
    public static int mail_setting_release_play_store;
    public static int key_main;
    public static int key_smtp;
    public static int key_mail;
    public static int key_alert;
    public static int key_option;

    /**
     * The SMTP screen's XML, its labels and its checkbox summaries.
     */
    public static int setting_smtp;
    public static int SMTP_title;
    public static int lb_senderMail;
    public static int lb_smtp;
    public static int lb_port;
    public static int lb_smtpAccount;
    public static int lb_password;
    public static int lb_oauth_accessToken;
    public static int ssl_use;
    public static int ssl_nouse;
    public static int oauth_use;
    public static int oauth_nouse;

    /**
     * The measurement recipients screen: its XML, title and address labels.
     */
    public static int setting_mail;
    public static int Mail_title;
    public static int lb_receivMail;
    public static int lb_receivMail_Cc1;
    public static int lb_receivMail_Cc2;
    public static int lb_receivMail_Cc3;

    /**
     * The alert recipients screen: its XML and address labels.
     */
    public static int setting_alert_mail;
    public static int lb_receivAlertMail;
    public static int lb_receivAlertMail_Cc1;
    public static int lb_receivAlertMail_Cc2;

    /**
     * The option screen's XML, title and free-text titles.
     */
    public static int setting_option;
    public static int Option_title;
    public static int edittext_title1;
    public static int edittext_title2;
    public static int edittext_title3;
    public static int edittext_title4;
    public static int edittext_title5;
}
