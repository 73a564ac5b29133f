package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.preference.OptionFragment;

/**
 *  送信オプション
 */
public class OptionFragmentCustom extends OptionFragment {

}
