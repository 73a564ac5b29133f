/*
 * Sets the alert-mail body template that AlertMailCustom fills with user ID, reading, sender and
 * coordinates.
 */
package jp.rallerel.logic.ALBLOID.mail;

import AlbloCommon.mail.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

public class ResourceMappingCustom extends ResourceMapping {
    protected static void AlertMail() {
        alertMail_body = R.string.alertMail_body;
    }

    public static void Init() {
        AlertMail();
    }
}
