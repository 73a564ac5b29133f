package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.ToAddressNormalFragment;

/**
 *  送信先：測定メール関連
 */
public class ToAddressNormalFragmentCustom extends ToAddressNormalFragment {

}
