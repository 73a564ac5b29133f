package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.FromAddressFragment;

/**
 *  送信元関連
 */
public class FromAddressFragmentCustom extends FromAddressFragment {

}
