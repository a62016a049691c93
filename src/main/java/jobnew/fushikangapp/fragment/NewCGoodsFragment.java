/*
 * Shows one new product's detail page. initView reads the product id from the host activity's
 * intent, shows a loading dialog and starts the request. The handler gets the reply and fills the
 * views: name, price, freight, location, the property rows, the HTML description and a clickable
 * image strip. detailBean holds the last bean the handler received, and the image click listeners
 * read it.
 */
package jobnew.fushikangapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.MaxImageActivity;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.ErshouShopDetailBean;
import jobnew.fushikangapp.bean.KeyValueBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.MyImageGetter;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 新品详情：商品 id 取自所在页面的 "commodityId" extra
 */
public class NewCGoodsFragment extends BaseFragment {
    private TextView nameText;
    private TextView priText;
    private TextView yPriText;
    private TextView addrText;
    private LinearLayout csLinear;
    private LinearLayout imgLinear;
    private TextView webView;
    private String commodityId;
    /**
     * Set only by the handler. Image click listeners read img_urls from this field at click time,
     * not from a copy.
     */
    private ErshouShopDetailBean detailBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_c_goods_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The id comes from the activity's intent, not from fragment arguments, so every activity
        // that hosts this fragment must put a "commodityId" extra.
        commodityId = getActivity().getIntent().getStringExtra("commodityId");
        nameText = (TextView) view.findViewById(R.id.new_c_goods_fragment_name);
        priText = (TextView) view.findViewById(R.id.new_c_goods_fragment_pri);
        yPriText = (TextView) view.findViewById(R.id.new_c_goods_fragment_y_pri);
        addrText = (TextView) view.findViewById(R.id.new_c_goods_fragment_addr);
        csLinear = (LinearLayout) view.findViewById(R.id.new_c_goods_fragment_cs_linear);
        imgLinear = (LinearLayout) view.findViewById(R.id.new_c_goods_fragment_img_linear);
        webView = (TextView) view.findViewById(R.id.new_c_goods_fragment_web);

        // The handler dismisses this dialog on every reply code, so each request must end with
        // exactly one message to handler.
        LoadDialog.show(context, getResources().getString(R.string.loading1));
        JsonUtils.commodityNewDetails(context, userBean.id, commodityId, Configs.COMMODITYNEWDETAILS, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            // The reply is an Object[]: index 0 holds the result list, index 1 the code string,
            // and index 2 the message shown for codes other than "201" and "-1".
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                List<ErshouShopDetailBean> resultList = (List<ErshouShopDetailBean>) objs[0];
                if (resultList != null && resultList.size() > 0) {
                    // Only the first bean of the list is shown; any further entries are ignored.
                    detailBean = resultList.get(0);
                    nameText.setText(detailBean.merName);
                    priText.setText("¥" + detailBean.aprice);
                    yPriText.setText("运费：￥" + detailBean.freight);
                    addrText.setText(detailBean.city + " " + detailBean.area);
                    // Both rows containers are cleared before they are refilled, so a second reply
                    // replaces the rows instead of adding to them.
                    csLinear.removeAllViews();
                    if (detailBean.property != null) {
                        for (KeyValueBean propertyBean : detailBean.property) {
                            // Each property becomes one inflated cs_item row showing pname and
                            // pVal. A null property list leaves the container empty.
                            View view = mInflater.inflate(R.layout.cs_item, null);
                            ((TextView) view.findViewById(R.id.cs_item_name)).setText(propertyBean.pname);
                            ((TextView) view.findViewById(R.id.cs_item_cc)).setText(propertyBean.pVal);
                            csLinear.addView(view);
                        }
                    }
                    // Every "input" substring in the details HTML becomes "img", so those tags
                    // turn into image spans that MyImageGetter loads and scales to this TextView's
                    // width.
                    webView.setText(Html.fromHtml(detailBean.details.replaceAll("input", "img"), new MyImageGetter(webView, context), null));
                    imgLinear.removeAllViews();
                    if (TextUtil.isValidate(detailBean.img_urls)) {
                        for (int i = 0; i < detailBean.img_urls.size(); i++) {
                            View view = mInflater.inflate(R.layout.view_pager_item1, null);
                            ImageView img = (ImageView) view.findViewById(R.id.view_pager_item_image);
                            GlideUtils.disPlayImage(context, detailBean.img_urls.get(i), img);
                            // The anonymous listener needs an effectively final copy of the loop
                            // index. For the third image finalI is 2, and MaxImageActivity
                            // receives pos=2 together with the whole url list.
                            final int finalI = i;
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, MaxImageActivity.class);
                                    intent.putExtra("list", detailBean.img_urls);
                                    intent.putExtra("pos", finalI);
                                    startActivity(intent);
                                }
                            });
                            imgLinear.addView(view);
                        }
                    }
                }
            } else if (msgCode.equals("-1")) {
                // Code "-1" goes to the shared netError() handling.
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
