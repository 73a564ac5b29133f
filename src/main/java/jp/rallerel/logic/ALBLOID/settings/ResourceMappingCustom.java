package jp.rallerel.logic.ALBLOID.settings;

import AlbloCommon.settings.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

/**
 * Points the shared settings ResourceMapping fields at this app's titles and messages.
 */
public class ResourceMappingCustom extends ResourceMapping {
    /**
     * Run before the settings actions are built.
     */
    public static void Init() {
        lb_sendRetry = R.string.lb_sendRetry;
        lb_recordAutoAdjust = R.string.lb_recordAutoAdjust;
        lb_sendTest = R.string.lb_sendTest;
        alertMail_subject = R.string.alertMail_subject;
        msg_send_ok = R.string.msg_send_ok;
        msg_no_unsent = R.string.msg_no_unsent;
        msg_record_adjusted = R.string.msg_record_adjusted;
        msg_err_mailsend1 = R.string.msg_err_mailsend1;
        msg_err_mailsendretry2 = R.string.msg_err_mailsendretry2;
        msg_err_mailsendretry3 = R.string.msg_err_mailsendretry3;
    }
}
