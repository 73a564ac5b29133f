/*
 * Hosts the settings screen, rebuilds its current settings page on each resume, and validates the
 * mail settings. It registers itself in GlobalValue both when constructed and on every resume. On
 * resume it reads which page FragmentManager reports as current, creates the matching custom
 * fragment and swaps it into the settingView container. GlobalValue.isPause lets a single resume
 * skip that rebuild.
 */
package jp.rallerel.logic.ALBLOID.preference;

import AlbloCommon.ActivityMain.GlobalValue;
import AlbloCommon.preference.FragmentActivity;
import AlbloCommon.preference.FragmentManager;
import AlbloCommon.preference.ResourceMapping;

import android.content.Context;
import android.content.SharedPreferences;

public class FragmentActivityCustom extends FragmentActivity {
    public FragmentActivityCustom() {
        GlobalValue.fragmentActivityCustom = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered again here, not only in the constructor, so GlobalValue points at the
        // instance that is now in the foreground.
        GlobalValue.fragmentActivityCustom = this;

        // When isPause is set, this resume skips the fragment rebuild; the flag is cleared below
        // either way.
        if (!GlobalValue.isPause) {
            int currentFragment = FragmentManager.getCurrentFragment(this);

            // Both "no recorded page" and TopFragment open the top page, the only fragment that is
            // handed the activity, for its preference helpers.
            if (currentFragment == FragmentManager.Fragment.Non.toInt()){
                mCurrentFragment = new TopFragmentCustom(this);
                setContentView(ResourceMapping.setting_fragment);
            }
            else if (currentFragment == FragmentManager.Fragment.FromAddressFragment.toInt()){
                mCurrentFragment =  new FromAddressFragmentCustom();
            }
            else if (currentFragment == FragmentManager.Fragment.OptionFragment.toInt()){
                mCurrentFragment = new OptionFragmentCustom();
            }
            else if (currentFragment == FragmentManager.Fragment.ToAddressAlertFragment.toInt()){
                mCurrentFragment =  new ToAddressAlertFragmentCustom();
            }
            else if (currentFragment == FragmentManager.Fragment.ToAddressNormalFragment.toInt()){
                mCurrentFragment =  new ToAddressNormalFragmentCustom();
            }
            else if (currentFragment == FragmentManager.Fragment.TopFragment.toInt()){
                mCurrentFragment = new TopFragmentCustom(this);
                setContentView(ResourceMapping.setting_fragment);
            }

            // The layout is set before the replace so that the settingView container exists; if no
            // case matched, mCurrentFragment keeps its previous value.
            setContentView(ResourceMapping.setting_fragment);
            getSupportFragmentManager().beginTransaction().replace(ResourceMapping.settingView, mCurrentFragment).commit();
        }

        GlobalValue.isPause = false;
    }

    /**
        設定チェック
     */
    @Override
    public boolean checkControl(Context context, SharedPreferences settings, FragmentActivity.SnackView snackView){
        // Checks normal recipients, then alert recipients, then the sender; the first false return
        // stops the later checks from running.
        if(!checkToAddressNormal(context, settings, snackView)) return false;
        if(!checkToAddressAlert(context, settings, snackView)) return false;
        if(!checkFromAddress(context, settings, snackView)) return false;
        return true;
    }
}
