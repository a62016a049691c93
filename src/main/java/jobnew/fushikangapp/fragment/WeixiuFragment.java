/*
 * Repair-service tab. A grid of repair categories and two buttons each open WebActivity with a url
 * and an integer flag. Grid items build the url from a shared prefix plus a per-category query
 * value, with flag 7 plus the position. The buttons use fixed urls with flags 4 and 5.
 */
package jobnew.fushikangapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.WebActivity;

/**
 * 维修服务标签页：与首页维修入口相同的报修分类、在线下单和订单查询，都在 WebActivity 里打开
 */
public class WeixiuFragment extends BaseFragment {
    private static final String REPAIR_URL = "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=";
    // 分类顺序对应 WebActivity 的 flag 7~19
    private String[] names = {"手机", "平板", "电脑", "彩电", "冰箱", "洗衣机", "空调", "抽油烟机", "电磁炉", "电饭锅", "电压力锅", "豆浆机", "微波炉"};
    /**
     * Parallel to names: the entry at each index is the query value for the name at the same
     * index. It is already percent-encoded and is appended unchanged. Both arrays must keep the
     * same length and order, because position indexes both of them and the flag.
     */
    private String[] types = {"%25E6%2589%258B%25E6%259C%25BA", "%25E5%25B9%25B3%25E6%259D%25BF", "%25E7%2594%25B5%25E8%2584%2591",
            "%25E5%25BD%25A9%25E7%2594%25B5", "%25E5%2586%25B0%25E7%25AE%25B1", "%25E6%25B4%2597%25E8%25A1%25A3%25E6%259C%25BA",
            "%25E7%25A9%25BA%25E8%25B0%2583", "%25E6%258A%25BD%25E6%25B2%25B9%25E7%2583%259F%25E6%259C%25BA", "%25E7%2594%25B5%25E7%25A3%2581%25E7%2582%2589",
            "%25E7%2594%25B5%25E9%25A5%25AD%25E9%2594%2585", "%25E7%2594%25B5%25E5%258E%258B%25E5%258A%259B%25E9%2594%2585", "%25E8%25B1%2586%25E6%25B5%2586%25E6%259C%25BA",
            "%25E5%25BE%25AE%25E6%25B3%25A2%25E7%2582%2589"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weixiu_fragment_layout, null);
        init(view);
        initStat(view);
        headTitle.setText(getResources().getString(R.string.tab_weixiu));
        headLeft.setVisibility(View.GONE);
        view.findViewById(R.id.weixiu_fragment_online_xd).setOnClickListener(this);
        view.findViewById(R.id.weixiu_fragment_order_cx).setOnClickListener(this);
        GridView gridView = (GridView) view.findViewById(R.id.weixiu_fragment_grid);
        // The grid cells show names in order, so the clicked position matches the index in names
        // and types.
        gridView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first cell gives REPAIR_URL plus types[0] with flag 7. The thirteenth gives
                // types[12] with flag 19.
                openWeb(REPAIR_URL + types[position], 7 + position);
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // The fragment itself is passed to setOnClickListener, so this override receives the two
        // button clicks. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.weixiu_fragment_online_xd://在线下单
                openWeb("https://www.repair-service.example/WeChatPortal?code=YOUR_AUTH_CODE&state=", 4);
                break;
            case R.id.weixiu_fragment_order_cx://订单查询
                openWeb("https://www.repair-service.example/WeChatPortal/Login/Index", 5);
                break;
        }
    }

    /**
     * Every page opens through one WebActivity, which tells the pages apart only by the "flag"
     * extra, next to the "url" extra.
     */
    private void openWeb(String url, int flag) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }
}
