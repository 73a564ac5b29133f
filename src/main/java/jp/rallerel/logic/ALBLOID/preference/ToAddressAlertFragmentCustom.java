package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.ToAddressAlertFragment;

/**
 *  送信先：アラートメール関連
 */
public class ToAddressAlertFragmentCustom extends ToAddressAlertFragment {

}
