/*
 * Shows the user's coupons in three tabs (unused, used, expired) and counts them in a header
 * label. Each tab is a MyCouponsFragment kept in one container and switched by hiding and showing.
 * When flag is not 1, the screen also acts as a picker: the confirm button reads the coupon list
 * stored in SharedPreferenceUtil, returns the selected coupon with result code 200 and clears the
 * stored list. The intent extras read in initView go into the fragments' arguments, so they are
 * read before the first loadFragment call.
 */
package jobnew.fushikangapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CouponBean;
import jobnew.fushikangapp.bean.CouponsBean;
import jobnew.fushikangapp.fragment.MyCouponsFragment;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SharedPreferenceUtil;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.TextUtil;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BaseActivity {
    private TextView text1, text2, text3 ,numText;
    private LinearLayout getLinear;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private MyCouponsFragment noUseFragment, haveUseFragment, outTimeFragment;
    /**
     * Defaults apply when the screen is launched without extras. getStringExtra returns null for
     * absent keys, so orderAmount and couponsId can end up null.
     */
    private String orderAmount = "" ;
    private int isNew = 0 ;
    private int flag = 0;
    /**
     * Passed into each fragment and sent back in the result intent, so the caller gets back the
     * position it sent.
     */
    private int tempPos = 0;
    private String couponsId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupons_activity);
        init();
        initStat();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        if(getIntent() != null){
            orderAmount = getIntent().getStringExtra("orderAmount");
            couponsId = getIntent().getStringExtra("couponsId");
            tempPos = getIntent().getIntExtra("pos",0);
            flag = getIntent().getIntExtra("flag",0);
            isNew = getIntent().getIntExtra("isNew",0);
        }
        fm = getSupportFragmentManager();
        headTitle.setText(getResources().getString(R.string.coupons));
        // flag 1 hides the confirm button and makes the screen view-only; any other value shows
        // the button with the confirm text.
        if(flag == 1){
            headRight.setVisibility(View.GONE);
        }else {
            headRight.setVisibility(View.VISIBLE);
            headRightText.setText("确定");
        }
        text1 = ((TextView) findViewById(R.id.my_coupons_activity_text1));
        text2 = ((TextView) findViewById(R.id.my_coupons_activity_text2));
        text3 = ((TextView) findViewById(R.id.my_coupons_activity_text3));
        numText = ((TextView) findViewById(R.id.my_coupons_activity_num));
        getLinear = ((LinearLayout) findViewById(R.id.my_coupons_activity_get_linear));
        headLeft.setOnClickListener(this);
        headRightText.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        getLinear.setOnClickListener(this);

        headLeft.setOnClickListener(this);
        // Opens on the unused tab.
        loadFragment(0);
    }

    /**
     * 方法描述：重写onResume方法
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count refreshes after returning from GetCouponsActivity.
        // Page 1 with Integer.MAX_VALUE rows asks for all coupons in a single page.
        JsonUtils.getCouponList(context, userBean.id,  1,String.valueOf(Integer.MAX_VALUE), 121, handler);
    }

    /**
     * 点击事件
     * @param view :
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text: {

                String isSelected = "";
                int position = -1;
                SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context);
                // The stored coupon list may be null or empty when nothing has been saved under
                // these keys.
                List<CouponsBean> resultList = (List<CouponsBean>) SharedPreferenceUtil.get("key1","key2");
                if(resultList != null && resultList.size() > 0){
                    // The scan keeps the last selected entry: for entries [unselected, selected,
                    // selected], position ends at 2.
                    for (int i = 0; i < resultList.size(); i++) {
                        if(resultList.get(i).isSelected()){
                            Log.e("abcdefg", "" + resultList.get(i).isSelected());
                            isSelected = "有选中优惠券";
                            position  = i;
                        }
                    }
                }

                // isSelected is only a marker string. It is non-empty exactly when some entry was
                // selected, so position is then a valid index.
                if(TextUtil.isValidate(isSelected)){
                    Intent intent =new Intent();
                    intent.putExtra("CouponsBean",resultList.get(position));
                    intent.putExtra("tempPos",tempPos);
                    ((Activity) context).setResult(200, intent);
                    ((Activity) context).finish();
                    // finish only schedules the close, so these lines still run. An empty list is
                    // saved under the same keys, so a later visit starts with no selection.
                    List<CouponsBean> myList=new ArrayList<>();
                    SharedPreferenceUtil sharedPreferenceUtil2 = new SharedPreferenceUtil(context);
                    SharedPreferenceUtil.save("key1", "key2", myList);
                }else{
                    // With nothing selected, the caller still receives code 200, but with an
                    // intent that holds no extras.
                    Intent intent =new Intent();
                    ((Activity) context).setResult(200, intent);
                    ((Activity) context).finish();
                }

            }
            break;
            case R.id.my_coupons_activity_text1:
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;
            case R.id.my_coupons_activity_text2:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(1);
                break;
            case R.id.my_coupons_activity_text3:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.orange_F7632E));
                loadFragment(2);
                break;
            case R.id.my_coupons_activity_get_linear:
                startActivity(new Intent(context, GetCouponsActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * 加载fragment
     * @param pos 当前的位置
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为", "" + pos);
        // Each call opens a new transaction. All existing fragments are hidden first, so only the
        // chosen one is visible after the commit.
        ft = fm.beginTransaction();
        // 想要显示一个fragment,首先隐藏所有fragment,防止重叠
        if (noUseFragment != null) {
            ft.hide(noUseFragment);
        }
        if (haveUseFragment != null) {
            ft.hide(haveUseFragment);
        }
        if (outTimeFragment != null) {
            ft.hide(outTimeFragment);
        }
        // A fragment is created on its first visit and only shown afterwards, so each keeps its
        // state across tab switches.
        switch (pos) {
            case 0://未使用
                if (noUseFragment == null) {
                    noUseFragment = new MyCouponsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("isNew", isNew);
                    // The pos argument does not follow the tab index: the unused tab passes 1, the
                    // used tab 0 and the expired tab 2.
                    bundle1.putInt("pos", 1);
                    bundle1.putInt("flag", flag);
                    bundle1.putInt("tempPos", tempPos);
                    // Only the unused tab receives orderAmount and couponsId.
                    bundle1.putString("orderAmount", orderAmount);
                    bundle1.putString("couponsId", couponsId);
                    noUseFragment.setArguments(bundle1);

                    ft.add(R.id.my_coupons_activity_frag, noUseFragment, "");

                } else {
                    ft.show(noUseFragment);
                }
                break;
            case 1://已使用
                if (haveUseFragment == null) {
                    haveUseFragment = new MyCouponsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("isNew", isNew);
                    bundle1.putInt("pos", 0);
                    bundle1.putInt("flag", flag);
                    bundle1.putInt("tempPos", tempPos);
                    haveUseFragment.setArguments(bundle1);

                    ft.add(R.id.my_coupons_activity_frag, haveUseFragment, "");
                } else {
                    ft.show(haveUseFragment);
                }
                break;
            case 2://已过期
                if (outTimeFragment == null) {
                    outTimeFragment = new MyCouponsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("isNew", isNew);
                    bundle1.putInt("pos", 2);
                    bundle1.putInt("flag", flag);
                    bundle1.putInt("tempPos", tempPos);
                    outTimeFragment.setArguments(bundle1);

                    ft.add(R.id.my_coupons_activity_frag, outTimeFragment, "");
                } else {
                    ft.show(outTimeFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];

            // Only code 201 with what 121 changes the screen; network failures and other codes are
            // ignored without any message.
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 121:
                        List<CouponBean> resultList = (List<CouponBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // The label is set only for a non-empty list; with zero coupons it
                            // keeps its earlier text.
                            numText.setText("" + resultList.size());
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
            }
        }
    };
}
