/*
 * Pairs a fragment with an int title, both held in public fields set by the constructor.
 */
package jobnew.fushikangapp.fragment;

import android.support.v4.app.Fragment;

public class FragmentModel {
    public Fragment mFragment;
    public int mTitle;

    public FragmentModel(int pTitle, Fragment pFragment) {
        this.mTitle = pTitle;
        this.mFragment = pFragment;
    }
}
