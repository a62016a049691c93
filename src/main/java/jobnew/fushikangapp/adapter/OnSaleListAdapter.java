/*
 * Shows the user's on-sale goods, each row with an image, a name, the days on sale and the price.
 * Each row offers three actions: open ChangePriceActivity with the item's id and price, open
 * GoodsDetailsActivity for the item, or take the item off sale. Taking an item off sale stores the
 * row position in pos and asks for confirmation in a full-screen popup. It then calls
 * JsonUtils.shelfDown with message code 130. The handler takes the reply, and on the "201" branch
 * it notifies observers, shows a toast and removes the item at pos.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.ChangePriceActivity;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 我的商品--在售 列表数据
 */
public class OnSaleListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * The items shown here; addList replaces or extends them, and the handler shrinks them after a
     * successful shelf-down.
     */
    private List<MyGoodsListBean> list = new ArrayList<>();

    public OnSaleListAdapter(Context context) {
        this.context = context;
        // Read once here, and its id is sent with every shelf-down request, so the value stays
        // fixed for the life of this adapter.
        userBean = UserInfoUtil.getUserBean(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isload true a page of items is appended; otherwise the adapter adopts the caller's list
     * object. The caller must call notifyDataSetChanged afterwards, since nothing here does.
     */
    public void addList(List<MyGoodsListBean> list, boolean isload) {
        if (isload) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<MyGoodsListBean> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    class Holder {
        public TextView btn1;
        public TextView btn2;
        public ImageView img;
        public TextView nameText;
        public TextView dayText;
        public TextView priText;
        public LinearLayout ll_all;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        // Views are looked up once per inflated row and cached in the tag. Recycled rows reuse
        // them and are rebound below.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.on_sale_list_item, null);
            holder.img = convertView.findViewById(R.id.on_sale_list_item_img);
            holder.nameText = convertView.findViewById(R.id.on_sale_list_item_name);
            holder.dayText = convertView.findViewById(R.id.on_sale_list_item_day);
            holder.priText = convertView.findViewById(R.id.on_sale_list_item_pri);
            holder.btn1 = convertView.findViewById(R.id.on_sale_list_item_btn1);
            holder.btn2 = convertView.findViewById(R.id.on_sale_list_item_btn2);
            holder.ll_all = convertView.findViewById(R.id.ll_all);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // recycled rows must carry the position they now show
        holder.btn2.setTag(position);
        if (list != null && list.size() > 0) {
            final MyGoodsListBean bean = list.get(position);
            GlideUtils.disPlayImage(context, bean.img_url, holder.img);
            holder.nameText.setText(bean.mer_name);
            // For example, a day value of 5 and a price of 99 show 在售5天 and ￥99.
            holder.dayText.setText("在售" + bean.day + "天");
            holder.priText.setText("￥" + bean.mer_price);
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //改价
                    Intent intent = new Intent(context, ChangePriceActivity.class);
                    intent.putExtra("mer_id", bean.mer_id);
                    intent.putExtra("mer_price", bean.mer_price);
                    context.startActivity(intent);
                }
            });
            // The position is read from the button's tag and saved in the shared pos field. The
            // handler uses pos to remove the row once the server replies.
            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下架
                    pos = (int) v.getTag();
                    initTsPopWindow(v, bean.mer_id);
                }
            });

            holder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("isNew", 2);
                    intent.putExtra("commodityId", bean.mer_id);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    private PopupWindow popupWindow;

    /**
     * Builds a confirmation popup that fills the screen over v. Confirming dismisses it, shows the
     * loading dialog and sends the shelf-down request for mer_id, while cancelling only dismisses
     * it. Only the most recent popup is kept in the popupWindow field.
     */
    public void initTsPopWindow(View v, final String mer_id) {

        View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.del_pop_view, null);
        TextView title = popupWindow_view.findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.sure_xj_goods));
        TextView sure = popupWindow_view.findViewById(R.id.del_pop_view_sure);
        TextView cancel = popupWindow_view.findViewById(R.id.del_pop_view_cancel);
        // Passing true makes the popup focusable, so it takes key and touch input ahead of the
        // list behind it.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setContentView(popupWindow_view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting take effect on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow_view.measure(0, 0);
        int popupWidth = popupWindow_view.getMeasuredWidth();
        int popupHeight = popupWindow_view.getMeasuredHeight();
        v.getLocationOnScreen(location);
        // Gravity 0 with zero offsets anchors the full-screen popup at the top-left of the window
        // that holds v.
        popupWindow.showAtLocation(v, 0, 0, 0);
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The loading dialog stays up until the handler dismisses it, which it does on any
                // reply.
                LoadDialog.show(context, context.getResources().getString(R.string.loading1));
                JsonUtils.shelfDown(context, userBean.id, mer_id, "down", 130, handler);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    private UserBean userBean;
    private int pos;
    /**
     * Created without a Looper, so replies are handled on the looper of the thread that built the
     * adapter. msg.obj must be an Object[] whose index 1 holds the status string; for statuses
     * other than "201" and "-1", index 2 holds the text to toast. A "-1" status goes to netError.
     * Only a what of 130 under "201" changes the data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            Object[] objs = (Object[]) msg.obj;
            String msgcon = (String) objs[1];
            if (msgcon.equals("201")) {
                switch (msg.what) {
                    case 130://下架
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_SHELFDOWN", "");
                        ToastUtil.showToast(context, context.getResources().getString(R.string.down_success), 0);
                        // pos is the position saved when the popup was opened. Removing that item
                        // and notifying drops the row without reloading the list.
                        list.remove(pos);
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            } else if (msgcon.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    /**
     * 网络异常提示
     */
    public void netError() {
        // With no connection it reports a network error, and otherwise a data error, so a -1
        // status is explained either way.
        if (!NetworkCheckUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.network_error), 0);
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.data_error), 0);
        }
    }

}
