/*
 * Binds every preference-screen resource field inherited from the common ResourceMapping to this
 * app's XML screens, keys, labels and layout, all in a single Init call.
 */
package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

public class ResourceMappingCustom extends ResourceMapping {
    public static void Init() {
        // Alert recipient screen: one main address label plus two CC labels.
        setting_alert_mail = R.xml.setting_alert_mail;

        key_alert = R.string.key_alert;
        Mail_title = R.string.Mail_title;
        lb_receivAlertMail = R.string.lb_receivAlertMail;
        lb_receivAlertMail_Cc1 = R.string.lb_receivAlertMail_Cc1;
        lb_receivAlertMail_Cc2 = R.string.lb_receivAlertMail_Cc2;

        // Normal measurement-mail recipient screen, with three CC labels, one more than the alert
        // screen.
        setting_mail = R.xml.setting_rmail;
        key_mail = R.string.key_mail;
        lb_receivMail = R.string.lb_receivMail;
        lb_receivMail_Cc1 = R.string.lb_receivMail_Cc1;
        lb_receivMail_Cc2 = R.string.lb_receivMail_Cc2;
        lb_receivMail_Cc3 = R.string.lb_receivMail_Cc3;


        // FragmentActivityCustom inflates setting_fragment and replaces the fragment inside
        // settingView, so these two must name a layout and a container inside it.
        setting_fragment = R.layout.setting_fragment;
        settingView = R.id.settingView;

        key_main = R.string.key_main;
        key_smtp = R.string.key_smtp;
        key_option = R.string.key_option;

        mail_setting_release_play_store = R.xml.mail_setting_release_play_store;

        // Option screen with five edit-text titles.
        setting_option = R.xml.setting_option;
        Option_title = R.string.Option_title;
        edittext_title1 = R.string.edittext_title1;
        edittext_title2 = R.string.edittext_title2;
        edittext_title3 = R.string.edittext_title3;
        edittext_title4 = R.string.edittext_title4;
        edittext_title5 = R.string.edittext_title5;

        // SMTP screen: SSL and OAuth choices, plus labels for sender, server, port, account,
        // access token and password.
        setting_smtp = R.xml.setting_smtp;
        ssl_use = R.string.ssl_use;
        ssl_nouse = R.string.ssl_nouse;
        SMTP_title = R.string.SMTP_title;
        lb_senderMail = R.string.lb_senderMail;
        lb_smtp = R.string.lb_smtp;
        lb_port = R.string.lb_port;
        lb_smtpAccount = R.string.lb_smtpAccount;
        lb_oauth_accessToken = R.string.lb_oauth_access_token;
        lb_password = R.string.lb_password;
        oauth_use = R.string.oauth_use;
        oauth_nouse = R.string.oauth_nouse;

    }
}
