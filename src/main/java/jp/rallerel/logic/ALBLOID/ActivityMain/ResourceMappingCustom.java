/*
 * Copies this app's view IDs and message strings into the static fields inherited from the common
 * ResourceMapping; nothing here is assigned until Init is called.
 */
package jp.rallerel.logic.ALBLOID.ActivityMain;

import AlbloCommon.ActivityMain.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

public class ResourceMappingCustom extends ResourceMapping {
    /**
     * Covers the settings and send-finish buttons, communication and general error texts, storage
     * and memory shortage texts, and the permission dialog and snackbar texts.
     */
    protected static void AlbloBaseActivity() {
        settingsOpenBtn = R.id.settingsOpenBtn;
        msg_err_tusin = R.string.msg_err_tusin;
        msg_err_common = R.string.msg_err_common;
        sendFinishBtn = R.id.sendFinishBtn;
        noavail_storage = R.string.noavail_storage;
        noavail_memory = R.string.noavail_memory;
        msg_err_avail = R.string.msg_err_avail;
        permission_dialog_comment = R.string.permission_dialog_comment;
        permission_dialog_ok = R.string.permission_dialog_ok;
        permission_dialog_ng = R.string.permission_dialog_ng;
        permission_snack_ver_first = R.string.permission_snack_ver_first;
        permission_snack_bar_last = R.string.permission_snack_bar_last;
    }

    /**
     * Only entry point; calling it again just reassigns the same constant IDs.
     */
    public static void Init() {
        AlbloBaseActivity();
    }
}
