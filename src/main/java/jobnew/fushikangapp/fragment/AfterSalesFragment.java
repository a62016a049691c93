/*
 * Hosts two child pages in one frame and switches between them when one of two tab labels is
 * tapped. initView wires both labels to onClick and opens the first page. onClick recolours the
 * labels and calls loadFragment, which hides whichever children exist and then adds the chosen one
 * on first use or shows it again later. Each child is created lazily and kept in a field, so it is
 * built at most once while this fragment lives and keeps its own list state across switches.
 */
package jobnew.fushikangapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.SysPrintUtil;

/**
 * 功能：售后服务
 */
public class AfterSalesFragment extends BaseFragment {
    private FragmentManager fm;//帧布局的管理者
    private FragmentTransaction ft;//帧局部的事务
    private TextView text1 , text2;
    private ApplyAfterSalesFragment applyAfterSalesFragment;//申请售后
    private AfterSalesRecordFragment afterSalesRecordFragment;//售后记录

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.after_sales_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The child manager makes the two pages belong to this fragment rather than to the host
        // activity.
        fm = getChildFragmentManager();
        text1 = (TextView) view.findViewById(R.id.after_sales_activity_text1);
        text2 = (TextView) view.findViewById(R.id.after_sales_activity_text2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        // Opens the apply page on entry; label colours stay as the layout defines them until the
        // first tap.
        loadFragment(0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.after_sales_activity_text1:
                // The tapped label turns orange and the other grey; the two cases mirror each
                // other.
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;

            case R.id.after_sales_activity_text2:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                loadFragment(1);
                break;
        }
    }

    /**
     * 加载fragment
     * @param pos
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为",pos+"");
        // A fresh transaction is begun on every call because a committed one cannot be reused.
        ft = fm.beginTransaction();
        // Both existing children are hidden first so that only the one shown below stays visible;
        // on the first call neither exists and nothing is hidden.
        if (applyAfterSalesFragment != null){
            ft.hide(applyAfterSalesFragment);
        }
        if (afterSalesRecordFragment != null){
            ft.hide(afterSalesRecordFragment);
        }
        // A position other than 0 or 1 would only hide both pages and show nothing.
        switch (pos){
            case 0:
                if (applyAfterSalesFragment ==null){
                    applyAfterSalesFragment = new ApplyAfterSalesFragment();
                    // The child is added with an empty tag, so later access goes through the
                    // field, not a tag lookup.
                    ft.add(R.id.after_sales_activity_frag,applyAfterSalesFragment,"");
                }else {
                    ft.show(applyAfterSalesFragment);
                }
                break;

            case 1:
                if (afterSalesRecordFragment ==null){
                    afterSalesRecordFragment = new AfterSalesRecordFragment();
                    ft.add(R.id.after_sales_activity_frag,afterSalesRecordFragment,"");
                }else {
                    ft.show(afterSalesRecordFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the host's state has been saved,
        // but then the change can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
