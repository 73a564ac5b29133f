package AlbloCommon.ActivityMain;

import AlbloCommon.preference.FragmentActivity;

/**
 * 画面間の共有値
 */
public class GlobalValue {
    /**
     * The settings activity now in front; its fragments call onResume() on it to show the screen
     * just chosen.
     */
    public static FragmentActivity fragmentActivityCustom;
    /**
     * Set when the settings activity pauses: the next resume keeps the screen as it is.
     */
    public static boolean isPause;
}
