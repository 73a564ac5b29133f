package jp.rallerel.logic.ALBLOID.settings;

import AlbloCommon.settings.AlbloConfig;

import android.content.Context;

/**
 *  設定: names the classes that the library creates for this app.
 */
public class AlbloConfigCustom extends AlbloConfig {
    /**
     * @throws ClassNotFoundException when a configured class does not exist
     */
    public static void initialize(Context context) throws ClassNotFoundException {
        String pkg = context.getPackageName();
        setClassNames("AlbloCommon.AnalysisThread", pkg + ".mail.MailCustom", pkg + ".mail.AlertMailCustom");
    }
}
