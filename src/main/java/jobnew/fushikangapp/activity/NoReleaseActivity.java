/*
 * Hosts two tabs over one container: the first shows NoReleaseFragment and the second shows
 * CancelReleaseFragment. Tapping a tab recolors both labels and calls loadFragment. loadFragment
 * hides whichever fragments exist, then adds the chosen one on first use or shows it again later.
 * Each fragment is therefore created once and kept while hidden. On creation the activity also
 * registers itself with ExitApplication.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.fragment.CancelReleaseFragment;
import jobnew.fushikangapp.fragment.NoReleaseFragment;
import jobnew.fushikangapp.util.SysPrintUtil;

/**
 * 暂不发布
 */
public class NoReleaseActivity extends BaseActivity {
   private TextView text1,text2;
    private NoReleaseFragment noReleaseFragment;
    private CancelReleaseFragment cancelReleaseFragment;
    private FragmentManager fm;
    /**
     * Each loadFragment call replaces this with a new transaction.
     */
    private FragmentTransaction ft;
    private String state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_release_activity);
        ExitApplication.getInstance().addActivityLx(this);
        init();
        initStat();
        initView();
    }
    private void initView() {
        fm = getSupportFragmentManager();
        headTitle.setText(getResources().getString(R.string.no_release));
        state=getIntent().getStringExtra("state");
        text1=(TextView)findViewById(R.id.no_release_activity_text1);
        text2=(TextView)findViewById(R.id.no_release_activity_text2);
        headLeft.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        // Opens on the first tab. No colors are set here, so the labels keep their layout colors
        // until a tab is tapped.
        loadFragment(0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
               finish();
                break;
            case R.id.no_release_activity_text1:
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;
            case R.id.no_release_activity_text2:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                loadFragment(1);
                break;
        }
    }

    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为", "" + pos);
        ft = fm.beginTransaction();
        // Both fragments are hidden first so that at most one is visible after the commit. A
        // fragment not yet created is skipped.
        if (noReleaseFragment != null) {
            ft.hide(noReleaseFragment);
        }
        if (cancelReleaseFragment != null) {
            ft.hide(cancelReleaseFragment);
        }

        switch (pos) {
            // Example: the first tap on tab 2 hides NoReleaseFragment and adds
            // CancelReleaseFragment. Tapping tab 1 afterwards hides that one and shows the
            // existing NoReleaseFragment. A pos other than 0 or 1 leaves both hidden.
            case 0:
                if(noReleaseFragment==null){
                    noReleaseFragment=new NoReleaseFragment();
                    // Added with an empty tag, so these fields are the only handle on the
                    // fragments.
                    ft.add(R.id.no_release_activity_frag, noReleaseFragment, "");
                }else{
                    ft.show(noReleaseFragment);
                }
                break;
            case 1://取消发布
                if(cancelReleaseFragment==null){
                    cancelReleaseFragment=new CancelReleaseFragment();
                    ft.add(R.id.no_release_activity_frag, cancelReleaseFragment, "");
                }else{
                    ft.show(cancelReleaseFragment);
                }
                break;
        }
        // Allowing state loss stops the commit from throwing if it runs after the activity's state
        // was saved. In that case the change is not restored.
        ft.commitAllowingStateLoss();
    }
}
