/*
 * Shows two after-sales tabs that share one fragment container. Tapping a tab label recolours both
 * labels and calls loadFragment, which hides whichever fragments exist and then shows or lazily
 * creates the one for that tab. Both tabs use ApplyAfterSalesSellerFragment and differ only in the
 * "flag" argument, 1 or 2. The first tab is loaded when the screen opens.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.ApplyAfterSalesSellerFragment;
import jobnew.fushikangapp.util.SysPrintUtil;

/**
 * 售后
 */
public class AfterSalesActivity extends BaseActivity {
    /**
     * Set in initView; loadFragment depends on it, so initView must run before any tab switch.
     */
    private FragmentManager fm;
    private ApplyAfterSalesSellerFragment applyAfterSalesSellerFragment1,
             applyAfterSalesSellerFragment2;
    /**
     * Holds only the transaction being built; a new one is begun on every loadFragment call.
     */
    private FragmentTransaction ft;

    private TextView text1,text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sales_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        fm = getSupportFragmentManager();
        headTitle.setText(getResources().getString(R.string.after_sales_cl));

        text1 = (TextView) findViewById(R.id.after_sales_activity_text1);
        text2 = (TextView) findViewById(R.id.after_sales_activity_text2);

        headLeft.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        loadFragment(0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.after_sales_activity_text1:
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));

                loadFragment(0);
                break;
            case R.id.after_sales_activity_text2:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));

                loadFragment(1);
                break;
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * Example: the first loadFragment(1) hides fragment 1, creates fragment 2 with flag 2 and adds
     * it; a later loadFragment(0) hides both and shows fragment 1 again. Fragments are kept rather
     * than replaced, so each tab keeps its state between switches, and any pos other than 0 or 1
     * only hides both.
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为",pos+"");
        ft = fm.beginTransaction();

        if (applyAfterSalesSellerFragment1 != null) {
            ft.hide(applyAfterSalesSellerFragment1);
        }
        if (applyAfterSalesSellerFragment2 != null) {
            ft.hide(applyAfterSalesSellerFragment2);
        }

        switch (pos) {
            case 0:
                if (applyAfterSalesSellerFragment1 == null) {
                    applyAfterSalesSellerFragment1 = new ApplyAfterSalesSellerFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("flag",1);
                    applyAfterSalesSellerFragment1.setArguments(bundle1);
                    ft.add(R.id.after_sales_activity_frag, applyAfterSalesSellerFragment1, "");
                } else {
                    ft.show(applyAfterSalesSellerFragment1);
                }
                break;
            case 1:
                if (applyAfterSalesSellerFragment2 == null) {
                    applyAfterSalesSellerFragment2 = new ApplyAfterSalesSellerFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("flag",2);
                    applyAfterSalesSellerFragment2.setArguments(bundle1);
                    ft.add(R.id.after_sales_activity_frag, applyAfterSalesSellerFragment2, "");
                } else {
                    ft.show(applyAfterSalesSellerFragment2);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // a change made then can be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
