/*
 * Shows the signed-in user's shipping addresses in a pull-to-refresh list and returns the tapped
 * one to the caller as the "bean" extra with result code 200. onRefresh and onLoadMore both
 * request a page through JsonUtils.addressList, with the shared handler as the callback. The
 * isLoad flag they set tells the handler whether to replace or append rows. pageIndex is advanced
 * before a load-more request and stepped back if that request fails. onResume starts a fresh
 * reload each time the page returns to the front.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.view.XListView;

/**
 * 选择收货地址：点一行把地址以 "bean" 带回（resultCode 200）
 */
public class SelectAddressActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    /**
     * True while a load-more request is pending and false for a refresh; the handler reads it to
     * choose between appending and replacing rows, and to decide whether to undo the page
     * increment.
     */
    private boolean isLoad = false;

    /**
     * Rows are inflated once and reused, and every text field is set on each call so a recycled
     * row never keeps the previous address.
     */
    private BaseListAdapter<ShouHuoAddressListChildBean> adapter = new BaseListAdapter<ShouHuoAddressListChildBean>(new ArrayList<ShouHuoAddressListChildBean>()) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_address_list_item, null);
            }
            TextView nameText = (TextView) ViewHolder.get(convertView, R.id.select_address_list_item_name);
            TextView phoneText = (TextView) ViewHolder.get(convertView, R.id.select_address_list_item_phone);
            TextView addrText = (TextView) ViewHolder.get(convertView, R.id.select_address_list_item_addr);
            ShouHuoAddressListChildBean bean = mAdapterDatas.get(position);
            nameText.setText(bean.name);
            // The address line is an optional default prefix, then the region, one space and the
            // detail; for example, provincialCity "A" and detailedPath "B" on a non-default
            // address give "A B".
            phoneText.setText(bean.appPhone);
            // defaultPath "1" 为默认地址，provincialCity 为省市区
            addrText.setText(("1".equals(bean.defaultPath) ? "[默认] " : "") + bean.provincialCity + " " + bean.detailedPath);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.select_address));
        headLeft.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.select_address_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter and type-checked, so a click on
                // a position that holds no address bean does nothing and the page stays open.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof ShouHuoAddressListChildBean) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", (ShouHuoAddressListChildBean) item);
                    setResult(200, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after another page closes, at the cost
        // of a request and a loading dialog each time.
        showLoadingDialog();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        pageIndex = 1;
        JsonUtils.addressList(context, pagesize + "", pageIndex + "", userBean.id, Configs.ADDRESS_LIST, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page number moves before the reply arrives; if the request fails, the handler steps
        // it back so the next pull asks for the same page again.
        pageIndex++;
        JsonUtils.addressList(context, pagesize + "", pageIndex + "", userBean.id, Configs.ADDRESS_LIST, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog and both pull indicators are stopped on every reply, success or not, so
            // the list never stays in a loading state.
            closeLoadingDialog();
            listView.stopRefresh();
            listView.stopLoadMore();
            // objs holds the result list at index 0, the status code at 1 and a message text at 2;
            // only "201" is read as data, "-1" goes to netError, and any other code shows objs[2]
            // as a toast.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (!msgCode.equals("201") && isLoad) {
                pageIndex--;
            }
            if (msgCode.equals("201")) {
                List<ShouHuoAddressListChildBean> resultList = (List<ShouHuoAddressListChildBean>) objs[0];
                if (resultList != null && resultList.size() > 0) {
                    // A full page means more may follow: with pagesize 10, a reply of 10 rows
                    // enables load-more and a reply of 7 disables it.
                    listView.setPullLoadEnable(resultList.size() >= pagesize);
                    if (!isLoad) {
                        adapter.clearList();
                    }
                    adapter.appendList(resultList);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    if (isLoad) {
                        ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), 0);
                    } else {
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                    }
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
