package jp.rallerel.logic.ALBLOID.util;

import AlbloCommon.util.LogUtil;

/**
 *  ログ出力
 */
public class LogUtilCustom extends LogUtil {

}
