/*
 * Shows one of three product-list fragments in a single container, switched by three tab labels
 * whose text colour marks the active tab. The starting tab comes from the launching intent's "pos"
 * extra. After that, onClick and the observer callback update pick a tab by recolouring the labels
 * and calling loadFragment. The activity registers with NoticeObserver in initView and unregisters
 * in onDestroy, so notices reach it only between the two.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.YimaiFragment;
import jobnew.fushikangapp.fragment.YixiajiaFragment;
import jobnew.fushikangapp.fragment.ZaishouFragment;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;

//我的商品
public class MyShopActivity extends BaseActivity implements
        NoticeObserver.Observer {
    /**
     * Tab labels in order 0, 1, 2, matching the indexes loadFragment takes.
     */
    private TextView text1, text2, text3;
    /**
     * Each fragment is created on its first selection and then kept, so switching tabs hides and
     * shows existing instances instead of rebuilding them.
     */
    private ZaishouFragment zaishoufragment;
    private YimaiFragment yimaifragment;
    private YixiajiaFragment yixiajiafragment;
    private FragmentManager fm;
    /**
     * Replaced with a fresh transaction on every loadFragment call, since a transaction can be
     * committed only once.
     */
    private FragmentTransaction ft;
    /**
     * Starting tab index, read only in initView; later tab changes never update it.
     */
    private int pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        // initView runs last because it uses the inherited header views and the layout set just
        // above.
        init();
        initStat();
        initView();
    }

    private void initView() {
        if(getIntent()!=null){
            // A missing extra gives 0, so the first tab opens by default.
            pos=getIntent().getIntExtra("pos",0);
        }
        NoticeObserver.getInstance().addObserver(this);
        fm = getSupportFragmentManager();
        headTitle.setText("我的商品");

        text1 = (TextView) findViewById(R.id.zaishou);
        text2 = (TextView) findViewById(R.id.yimai);
        text3 = (TextView) findViewById(R.id.yixiajia);

        headLeft.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);

        // The tab colours follow pos, as onClick sets them.
        text1.setTextColor(getResources().getColor(pos == 0 ? R.color.orange_F7632E : R.color.gray_333333));
        text2.setTextColor(getResources().getColor(pos == 1 ? R.color.orange_F7632E : R.color.gray_333333));
        text3.setTextColor(getResources().getColor(pos == 2 ? R.color.orange_F7632E : R.color.gray_333333));
        // With an extra outside 0 to 2, all three labels stay gray and loadFragment adds or shows
        // no fragment.
        loadFragment(pos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zaishou:
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;
            case R.id.yimai:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(1);
                break;
            case R.id.yixiajia:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.orange_F7632E));
                loadFragment(2);
                break;
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void update(String key, T t) {
        // Only this key is handled, and it forces the first tab exactly as a click on text1 would;
        // other keys are ignored.
        if (key.equals("NOTIFY_ADDCHANGEPRICE")) {
            text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
            text2.setTextColor(getResources().getColor(R.color.gray_333333));
            text3.setTextColor(getResources().getColor(R.color.gray_333333));
            loadFragment(0);
        }
    }

    /**
     * Hides every fragment already created, then either adds the chosen one to the shared
     * container on first use or shows the existing instance, all in one transaction. For example,
     * with tab 1 open and tab 0 clicked for the first time, the transaction hides the tab-1
     * fragment and adds a new tab-0 fragment. The parameter shadows the pos field, which stays
     * unchanged.
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为", pos + "");
        ft = fm.beginTransaction();
        if (zaishoufragment != null) {
            ft.hide(zaishoufragment);
        }
        if (yimaifragment != null) {
            ft.hide(yimaifragment);
        }
        if (yixiajiafragment != null) {
            ft.hide(yixiajiafragment);
        }

        switch (pos) {
            case 0:
                if (zaishoufragment == null) {
                    zaishoufragment = new ZaishouFragment();
                    ft.add(R.id.no_release_activity_frag, zaishoufragment, "");
                } else {
                    ft.show(zaishoufragment);
                }
                break;
            case 1:
                if (yimaifragment == null) {
                    yimaifragment = new YimaiFragment();
                    ft.add(R.id.no_release_activity_frag, yimaifragment, "");
                } else {
                    ft.show(yimaifragment);
                }
                break;
            case 2:
                if (yixiajiafragment == null) {
                    yixiajiafragment = new YixiajiaFragment();
                    ft.add(R.id.no_release_activity_frag, yixiajiafragment, "");
                } else {
                    ft.show(yixiajiafragment);
                }
                break;
            default:
                break;
        }
        // Allowing state loss lets a switch triggered after the state is saved, such as one from a
        // notice, go through instead of throwing, at the cost that the change may not be restored.
        ft.commitAllowingStateLoss();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in initView.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
