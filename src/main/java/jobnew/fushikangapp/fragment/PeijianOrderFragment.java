/*
 * Shows a list of order cards for one order-status tab, chosen by the position argument. For each
 * card, the labels, visibility and status text of four buttons depend on choiceposition and, on
 * tab 5, also on the isShouhou toggle. The click handlers switch on the label each button
 * currently shows. The list content comes from fixed string entries added in initView. Each card
 * holds a nested list built over the shared data list. Pull-to-refresh and load-more only stop
 * their indicators after a delay.
 */
package jobnew.fushikangapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.view.XListView;

/**
 * 描述：订单模块
 */
public class PeijianOrderFragment extends BaseFragment implements XListView.IXListViewListener{
    /**
     * Bundle key for the tab index read into choiceposition.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Selects a button layout in getView (0 to 5). It is also sent as an extra when a card opens
     * OrderDetailsActivity.
     */
    private int choiceposition;//前一页的选择位置
    private XListView listView;
    private TextView shenqingshouhou,shouhoujilu;
    /**
     * Used only when choiceposition is 5: true shows the apply-for-after-sales buttons, false
     * shows the record buttons; onClick flips it.
     */
    private boolean isShouhou = true;
    private LayoutInflater inFlater;
    /**
     * Shared by the nested adapter of every card, so each card shows the same number of child rows
     * (one, after initView).
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Created with a null list; initView supplies the rows through setList after attaching the
     * adapter.
     */
    private BaseListAdapter<String> nullAdapter = new BaseListAdapter<String>(null) {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.peijianorder_lisst_item,null);
            }
            LinearLayout countline = (LinearLayout) ViewHolder.get(convertView, R.id.countline);
            ListView shoplistview = (ListView) ViewHolder.get(convertView, R.id.shoplistview);
            TextView storeName = (TextView) ViewHolder.get(convertView, R.id.storename);
            TextView orderstatu = (TextView) ViewHolder.get(convertView, R.id.orderstatu);

            final TextView btnone = (TextView) ViewHolder.get(convertView, R.id.btnone);
            final TextView btntwo = (TextView) ViewHolder.get(convertView, R.id.btntwo);
            final TextView btnthree = (TextView)ViewHolder.get(convertView, R.id.btnthree);
            final TextView btnfour = (TextView)ViewHolder.get(convertView, R.id.btnfour);

            // Every branch sets the text and visibility of all four buttons, because convertView
            // is recycled. For values outside 0 to 5 nothing is set, so a recycled card keeps its
            // previous labels.
            if (choiceposition == 0){
                btnone.setText("退款");
                btntwo.setText("");
                btnthree.setText("");
                btnfour.setText("");
                btnone.setVisibility(View.VISIBLE);
                btntwo.setVisibility(View.GONE);
                btnthree.setVisibility(View.GONE);
                btnfour.setVisibility(View.GONE);
                orderstatu.setText("待付款");
            }else if (choiceposition == 1){
                btnone.setText("联系客服");
                btntwo.setText("取消订单");
                btnthree.setText("付款");
                btnfour.setText("");
                btnone.setVisibility(View.VISIBLE);
                btntwo.setVisibility(View.VISIBLE);
                btnthree.setVisibility(View.VISIBLE);
                btnfour.setVisibility(View.GONE);
                orderstatu.setText("待付款");
            }else if (choiceposition == 2){
                btnone.setText("退款");
                btntwo.setText("提醒发货");
                btnthree.setText("");
                btnfour.setText("");
                btnone.setVisibility(View.VISIBLE);
                btntwo.setVisibility(View.VISIBLE);
                btnthree.setVisibility(View.GONE);
                btnfour.setVisibility(View.GONE);
                orderstatu.setText("待发货");
            }else if (choiceposition == 3){
                btnone.setText("退款/退货");
                btntwo.setText("查看物流");
                btnthree.setText("确认收货");
                btnfour.setText("");
                btnone.setVisibility(View.VISIBLE);
                btntwo.setVisibility(View.VISIBLE);
                btnthree.setVisibility(View.VISIBLE);
                btnfour.setVisibility(View.GONE);
                orderstatu.setText("待收货");
            }else if (choiceposition == 4){
                btnone.setText("删除订单");
                btntwo.setText("查看物流");
                btnthree.setText("评价");
                btnfour.setText("投诉");
                btnone.setVisibility(View.VISIBLE);
                btntwo.setVisibility(View.VISIBLE);
                btnthree.setVisibility(View.VISIBLE);
                btnfour.setVisibility(View.VISIBLE);
                orderstatu.setText("交易完成");
            }else if (choiceposition == 5){
                // Tab 5 shows no status text; the toggle alone picks between the two button sets.
                if (isShouhou){
                    btnone.setText("联系客服");
                    btntwo.setText("申请售后");
                    btnthree.setText("");
                    btnfour.setText("");
                    btnone.setVisibility(View.VISIBLE);
                    btntwo.setVisibility(View.VISIBLE);
                    btnthree.setVisibility(View.GONE);
                    btnfour.setVisibility(View.GONE);
                    orderstatu.setText("");
                }else{
                    btnone.setText("查看详情");
                    btntwo.setText("");
                    btnthree.setText("");
                    btnfour.setText("");
                    btnone.setVisibility(View.VISIBLE);
                    btntwo.setVisibility(View.GONE);
                    btnthree.setVisibility(View.GONE);
                    btnfour.setVisibility(View.GONE);
                    orderstatu.setText("");
                }
            }
            // Child rows have no divider, because each row draws its own bottomview separator.
            shoplistview.setDividerHeight(0);
            // A new nested adapter is created on every getView call, which rebinds the child list
            // each time the card is shown.
            shoplistview.setAdapter(new BaseListAdapter<String>(data) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.peijianorder_child_list_item,null);
                    }
                    LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.bgwhite);
                    ImageView shopImage = (ImageView) ViewHolder.get(convertView, R.id.shopimage);
                    View bottomview = ViewHolder.get(convertView, R.id.bottomview);
                    TextView shopName = (TextView) ViewHolder.get(convertView, R.id.shopname);
                    TextView price = (TextView) ViewHolder.get(convertView, R.id.price);
                    TextView number1right = (TextView) ViewHolder.get(convertView, R.id.number1right);

                    // Hides the separator under the last child only: with one entry in data,
                    // position 0 is last, so no separator is drawn.
                    if (mAdapterDatas.size() -1 == position){
                        bottomview.setVisibility(View.GONE);
                    }else{
                        bottomview.setVisibility(View.VISIBLE);
                    }

                    return convertView;
                }
            });

            // The action depends on the label that the choiceposition branch placed on the button,
            // not on which button was tapped. The isValidate check stops buttons with empty text
            // from being matched.
            btnone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isValidate(btnone.getText().toString())){
                        if (btnone.getText().toString().equals("查看物流")){
                        }else if (btnone.getText().toString().equals("评价")){
                        }else if (btnone.getText().toString().equals("投诉")){
                        }else if (btnone.getText().toString().equals("退款")){
                        }else if (btnone.getText().toString().equals("退款/退货")){
                        }
                    }
                }
            });

            btntwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isValidate(btntwo.getText().toString())){
                        if (btntwo.getText().toString().equals("查看物流")){
                        }else if (btntwo.getText().toString().equals("评价")){
                        }else if (btntwo.getText().toString().equals("投诉")){
                        }else if (btntwo.getText().toString().equals("退款")){
                        }else if (btntwo.getText().toString().equals("申请售后")){
                        }

                    }

                }
            });

            btnthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isValidate(btnthree.getText().toString())){
                        if (btnthree.getText().toString().equals("查看物流")){
                        }else if (btnthree.getText().toString().equals("评价")){
                        }else if (btnthree.getText().toString().equals("投诉")){
                        }else if (btnthree.getText().toString().equals("退款")){
                        }else if (btnthree.getText().toString().equals("付款")){
                        }
                    }

                }
            });

            btnfour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isValidate(btnfour.getText().toString())){
                        if (btnfour.getText().toString().equals("查看物流")){
                        }else if (btnfour.getText().toString().equals("评价")){
                        }else if (btnfour.getText().toString().equals("投诉")){
                        }else if (btnfour.getText().toString().equals("退款")){
                        }
                    }
                }
            });


            // Tapping the card area opens the detail screen, which receives the same tab index so
            // it can show matching content.
            countline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(),OrderDetailsActivity.class).putExtra("choiceposition",choiceposition));
                }
            });

            return convertView;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inFlater = inflater;
        // Inflated with no parent each time, so unlike OrderListFragment the view is rebuilt on
        // every onCreateView.
        View view = inflater.inflate(R.layout.peijianorder_fragment_layout,null);
        initView(view,inflater);
        return view;
    }

    public static PeijianOrderFragment newInstance(int position) {
        PeijianOrderFragment fragment = new PeijianOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view, LayoutInflater inflater){
        shenqingshouhou = (TextView)view.findViewById(R.id.shenqingshouhou);
        shouhoujilu = (TextView)view.findViewById(R.id.shouhoujilu);
        // Both tab labels route to this fragment's onClick override.
        shenqingshouhou.setOnClickListener(this);
        shouhoujilu.setOnClickListener(this);

        // Read before the list is set up. topline, the pair of after-sales tabs, is shown only on
        // tab 5.
        choiceposition = getArguments().getInt(ARG_POSITION);
        if (choiceposition == 5){
            view.findViewById(R.id.topline).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.topline).setVisibility(View.GONE);
        }

        listView = (XListView) view.findViewById(R.id.xlist_view);
        // Load-more is disabled and refresh enabled, so only onRefresh is reached through pulling.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Gap in pixels between cards, while the nested lists use no divider.
        listView.setDividerHeight(20);
        listView.setAdapter(nullAdapter);

        // Four entries give four cards.
        testList.add("1");
        testList.add("1");
        testList.add("1");
        testList.add("1");
        nullAdapter.setList(testList);
        // One entry gives each card one child row. It is added after setAdapter, but the nested
        // adapters are built later in getView, so they see it.
        data.add("1");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shenqingshouhou:
                // The toggles act only on tab 5. Elsewhere the labels are hidden with topline, but
                // taps are ignored anyway.
                if (choiceposition == 5){
                    isShouhou = true;
                    // The selected label turns orange and the other turns grey;
                    // notifyDataSetChanged reruns getView so every card switches to the new button
                    // set.
                    shenqingshouhou.setTextColor(getResources().getColor(R.color.baseOrange));
                    shouhoujilu.setTextColor(getResources().getColor(R.color.txt66));
                    nullAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.shouhoujilu:
                if (choiceposition == 5){
                    isShouhou = false;
                    shenqingshouhou.setTextColor(getResources().getColor(R.color.txt66));
                    shouhoujilu.setTextColor(getResources().getColor(R.color.baseOrange));
                    nullAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No data is reloaded: after 1000 ms only the refresh and load-more indicators are
        // stopped, on the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        },1000);
    }
}
