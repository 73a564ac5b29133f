package jp.rallerel.logic.ALBLOID.mail;

import AlbloCommon.mail.AlertMail;
import AlbloCommon.mail.ResourceMapping;

import android.content.Context;

import jp.rallerel.logic.ALBLOID.R;

/**
 * 危険値
 */
public class AlertMailCustom extends AlertMail {
    /**
     * ユーザーID
     */
    private final String _userId;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public AlertMailCustom(Context context) {
        super(context);
        // Without a user ID the body shows an empty driver ID.
        _userId = "";
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param userId ユーザーID
     */
    public AlertMailCustom(Context context, String userId) {
        super(context);
        _userId = userId;
    }

    /**
     * メール本文作成
      * @return メール本文
     */
    @Override
    protected String _createBody() {
        // The sender mail address fills the 送信元 line; it is empty when unset.
        String fromAddress = _preference.getString(_context.getString(R.string.pref_key_senderMailAdr), "");

        // The value "888" is written as "2.00mg/L Over"; any other value gets "mg/L" added, e.g.
        // "0.15" gives "0.15mg/L".
        return "888".equals(_value)
                ? _context.getString(ResourceMapping.alertMail_body, "乗務員ID", _userId, "2.00mg/L Over", fromAddress, _latitude, _longitude)
                : _context.getString(ResourceMapping.alertMail_body, "乗務員ID", _userId, _value + "mg/L", fromAddress, _latitude, _longitude);
    }
}
