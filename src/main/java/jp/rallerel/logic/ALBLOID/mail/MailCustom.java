package jp.rallerel.logic.ALBLOID.mail;

import AlbloCommon.mail.Mail;

import android.content.Context;

/**
 *  測定メール送信クラス
 */
public class MailCustom extends Mail {
    /**
     * ユーザーID
     */
    private final String _userId;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public MailCustom(Context context) {
        super(context);
        _userId = "";
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param userId ユーザーID
     */
    public MailCustom(Context context, String userId) {
        super(context);
        _userId = userId;
    }

    /**
     * メール本文作成
     */
    @Override
    protected String _createBody() {
        // One CSV line: value, latitude, longitude, two empty fields, user ID, two empty fields,
        // then 3, ending in CRLF.
        return _value + "," + _latitude + "," + _longitude + ",,," + _userId + ",,,3\r\n";
    }
}
