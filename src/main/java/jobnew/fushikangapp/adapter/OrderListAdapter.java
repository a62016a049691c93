/*
 * Builds the rows of an order list, each showing a store, a status label, the order's goods and
 * total, and up to four action buttons. Button labels and click actions depend on the order state
 * string ("0" to "5") and on the user type given to the constructor (1 or 2). A click either opens
 * another screen with order fields as extras, starts a RongIM chat, or sends a request through
 * JsonUtils with a request code and the shared handler. The handler reads the Object[] reply and,
 * on success, updates the row at the shared pos index, notifies observers or opens the payment
 * screen. Cancel and confirm-receipt requests first pass through the confirmation popup built by
 * initTsPopWindow.
 */
package jobnew.fushikangapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.ComplaintActivity;
import jobnew.fushikangapp.activity.GoodsCommentActivity;
import jobnew.fushikangapp.activity.LogisticsDetailsActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.activity.SellerCommentActivity;
import jobnew.fushikangapp.activity.SurePayActivity;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 订单适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Backing rows, replaced or appended by addList and read by getView and by the handler's
     * success branches.
     */
    private List<OrderListBean> list = new ArrayList<OrderListBean>();
    private Context context = null;
    private UserBean userBean;
    /**
     * Holds only the most recently built confirmation popup, so the dismiss calls in its buttons
     * act on whichever popup was created last.
     */
    private PopupWindow popupWindow;
    /**
     * Compared with 1 and 2 throughout getView and the click listeners; any other value keeps the
     * default visible buttons and runs no click action.
     */
    private int userType = 0;//用户类型 1-个人用户  2-加盟商
    private LayoutInflater inflater = null;//填充器
    /**
     * Row index that a pending request refers to, shared by all rows. The cancel, pay and
     * confirm-receipt clicks set it from the button tag, and handleMessage reads it back. It
     * therefore holds the index of the last such click.
     */
    private int pos = 0;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * adapter. JsonUtils calls receive it along with the request codes that pick a branch below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any branch, so every reply, whether success or failure, ends the
            // loading dialog.
            LoadDialog.dismiss(context);//取消加载中提示框
            // Reply layout: index 0 holds parsed data (a List of CreateOrderBean for code 114),
            // index 1 the status string, and index 2 a message shown for other status codes.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Only "201" runs the per-request branches; "-1" goes to netError, and any other code
            // shows objs[2] as a toast.
            if (msgCode.equals("201")) {//成功返回
                switch (msg.what) {
                    case 112://取消
                        // Removes the row the user confirmed on; notifyDataSetChanged then redraws
                        // the list so the later rows move up by one.
                        list.remove(pos);
                        notifyDataSetChanged();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.cancel_success), 0);
                        // Observers registered under this key are told that an order was
                        // cancelled; the empty string carries no data.
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_CANCELORDER", "");
                        break;
                    case 117://确认收货
                        list.remove(pos);
                        notifyDataSetChanged();
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_CONFIRMRECEIPT", "");
                        break;
                    case 114://合并支付
                        // Unchecked cast of the parsed data. When the list is null or empty, no
                        // payment screen opens and the click has no visible result.
                        List<CreateOrderBean> resultList1 = (List<CreateOrderBean>) objs[0];
                        if (resultList1 != null && resultList1.size() > 0) {
                            CreateOrderBean payBean = resultList1.get(0);
                            // The context is cast to Activity so the payment screen can return a
                            // result under request code 101. The adapter must therefore be built
                            // with an Activity context for this branch.
                            Intent intent = new Intent(context, SurePayActivity.class);
                            intent.putExtra("CreateOrderBean", payBean);
                            // pos was set by the pay click, so amount and count come from that
                            // row; for example, pos 2 sends list.get(2).paymoney.
                            OrderListBean bean = list.get(pos);
                            intent.putExtra("money", bean.paymoney);
                            intent.putExtra("num", bean.num);
                            ((Activity) context).startActivityForResult(intent, 101);
                        }
                        break;
                    case 134://已提醒
                        ToastUtil.showToast(context, context.getResources().getString(R.string.cz_success), 0);
                        // Marks the row as reminded, so the next getView shows the disabled
                        // reminded label on btn3.
                        list.get(pos).childState = 1;
                        notifyDataSetChanged();
                        break;
                    case 145://提醒发货
                        ToastUtil.showToast(context, context.getResources().getString(R.string.tx_success), 0);
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    /**
     * The user bean is read once here, so the user id sent in every request stays fixed for the
     * adapter's lifetime.
     */
    public OrderListAdapter(Context context, int userType) {
        this.context = context;
        this.userType = userType;
        this.userBean = UserInfoUtil.getUserBean(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isLoad true, the new page is appended; otherwise the given list replaces the backing
     * list by reference. Neither path calls notifyDataSetChanged, so the caller must.
     */
    public void addList(List<OrderListBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes to it affect the rows directly.
     */
    public List<OrderListBean> getAll() {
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
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row inflates its layout once and caches its views in a Holder stored as the row
        // tag; recycled rows take the Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.order_list_item_linear);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.order_list_item_store_name);
            holder.statText = (TextView) convertView.findViewById(R.id.order_list_item_stat);
            holder.goodsLinear = (LinearLayout) convertView.findViewById(R.id.order_list_item_goods_linear);
            holder.goodsNumText = (TextView) convertView.findViewById(R.id.order_list_item_goods_num);
            holder.goodsMoneyText = (TextView) convertView.findViewById(R.id.order_list_item_goods_money);
            holder.bottomLinear = (LinearLayout) convertView.findViewById(R.id.order_list_item_bottom_linear);
            holder.btn1 = (TextView) convertView.findViewById(R.id.order_list_item_btn1);
            holder.btn2 = (TextView) convertView.findViewById(R.id.order_list_item_btn2);
            holder.btn3 = (TextView) convertView.findViewById(R.id.order_list_item_btn3);
            holder.btn4 = (TextView) convertView.findViewById(R.id.order_list_item_btn4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //复用的条目也要更新位置
        holder.btn1.setTag(position);
        // These tags are read back as ints by the cancel, pay and confirm-receipt clicks to set
        // pos.
        holder.btn2.setTag(position);
        holder.btn3.setTag(position);
        // With an empty or null list, the row is returned without any data bound.
        if (list == null || list.size() <= 0) return convertView;

        final OrderListBean bean = list.get(position);
        holder.storeNameText.setText(bean.storeName);
        //待支付(0),待发货(1),待收货(2),待评价(3),交易完成(4),交易取消(5)
        holder.statText.setText(getStat(bean.state));
        holder.goodsNumText.setText(bean.num);
        holder.goodsMoneyText.setText("\uffe5" + bean.money);
        //商品
        if (bean.details != null && bean.details.size() > 0) {
            // Old goods views are cleared, and one goods_order_item view is inflated per detail;
            // for example, three details give three child views.
            holder.goodsLinear.removeAllViews();
            for (int i = 0; i < bean.details.size(); i++) {
                OrderListBean.OrderDetailsBean detailsBean = bean.details.get(i);
                View view = inflater.inflate(R.layout.goods_order_item, null);
                ImageView img = (ImageView) view.findViewById(R.id.goods_order_item_img);
                TextView nameText = (TextView) view.findViewById(R.id.goods_order_item_name);
                TextView priText = (TextView) view.findViewById(R.id.goods_order_item_pri);
                TextView numText = (TextView) view.findViewById(R.id.goods_order_item_num);
                // Images load with the application context rather than the row's context.
                GlideUtils.disPlayImage(context.getApplicationContext(), detailsBean.img_url, img);
                nameText.setText(detailsBean.mer_name);
                priText.setText("\uffe5" + detailsBean.price);
                numText.setText("x" + detailsBean.buy_count);
                holder.goodsLinear.addView(view);
            }
        }

        // 复用的条目先恢复按钮的默认状态
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn2.setVisibility(View.VISIBLE);
        holder.btn3.setVisibility(View.VISIBLE);
        holder.btn3.setEnabled(true);
        holder.btn4.setVisibility(View.GONE);
        //0-待支付---------------------------------------------------------
        if (bean.state.equals("0")) {
            if (userType == 1) {//个人用户
                holder.btn1.setText("联系卖家");
                holder.btn2.setText("取消订单");
                holder.btn3.setText("付款");
            } else if (userType == 2) {
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn1.setText("联系买家");
                holder.btn2.setText("联系加盟商");
                holder.btn3.setText("改价");
            }
        } else if (bean.state.equals("1")) {//等待发货
            if (userType == 1) {//个人用户
                holder.btn1.setText("联系卖家");
                holder.btn2.setText("退款");
            } else if (userType == 2) {
                holder.btn1.setText("联系买家");
                holder.btn2.setText("联系加盟商");
            }
            // childState picks the reminder label. Once it is 1, btn3 is disabled, so its listener
            // no longer fires for that row.
            if (bean.childState == 0) {//未提醒发货
                holder.btn3.setText("提醒发货");
                holder.btn3.setEnabled(true);
            } else if (bean.childState == 1) {//已提醒发货
                holder.btn3.setText("已提醒");
                holder.btn3.setEnabled(false);
            }
        } else if (bean.state.equals("2")) {//待收货
            if (userType == 1) {//个人用户
                holder.btn1.setText("退款／退货");
                holder.btn3.setText("确认收货");
                // btn4 is shown only here and for user type 1 in state "3". Those are the only
                // rows where the fourth button can be tapped.
                holder.btn4.setVisibility(View.VISIBLE);
                holder.btn4.setText("联系卖家");
            } else if (userType == 2) {
                holder.btn1.setText("联系加盟商");
                holder.btn3.setText("联系买家");
            }
            holder.btn2.setText("查看物流");
        } else if (bean.state.equals("3")) {//待评价
            holder.btn1.setText("删除订单");
            holder.btn2.setText("查看物流");
            holder.btn3.setText("评价");
            holder.btn4.setVisibility(View.VISIBLE);
            holder.btn4.setText("投诉");
            // User type 1 keeps all four buttons; user type 2 hides every button for orders
            // waiting for a comment.
            if (userType == 1) {
                holder.btn3.setVisibility(View.VISIBLE);
            } else if (userType == 2) {
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);
                holder.btn3.setVisibility(View.GONE);
                holder.btn4.setVisibility(View.GONE);
            }
        } else if (bean.state.equals("4")) {//交易完成
            // Finished orders show no action buttons.
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
            holder.btn4.setVisibility(View.GONE);
        } else if (bean.state.equals("5")) {//交易取消
            // Cancelled orders likewise show no action buttons.
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
            holder.btn4.setVisibility(View.GONE);
        }


        // Tapping the row opens the detail screen. The flag is the state plus one, so state "2"
        // gives flag 3. Integer.valueOf throws NumberFormatException on a non-numeric state.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
                intent.putExtra("userType", userType);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("OrderListBean", bean);
                intent.putExtra("num", bean.num);
                context.startActivity(intent);
            }
        });
        //第一个按钮点击
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType == 1) {//客户
                    if (bean.state.equals("0")) {//联系卖家--待支付
                        // The chat partner depends on store_type. Franchisee stores chat with the
                        // store id, while shop stores chat with the seller of the first goods
                        // item, which requires details to be non-empty. Any other store type does
                        // nothing.
                        if (bean.store_type.equals("franchisee")) {//加盟商
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.store_id, bean.storeName);
                        } else if (bean.store_type.equals("shop")) {//工厂店
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.details.get(0).seller_id, bean.details.get(0).nickName);
                        }
                    } else if (bean.state.equals("1")) {//联系卖家--等待发货
                        if (bean.store_type.equals("franchisee")) {//加盟商
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.store_id, bean.storeName);
                        } else if (bean.store_type.equals("shop")) {//工厂店
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.details.get(0).seller_id, bean.details.get(0).nickName);
                        }
                    } else if (bean.state.equals("2") || bean.state.equals("3")) {//订单详情
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", bean.id);
                        intent.putExtra("num", bean.num);
                        context.startActivity(intent);
                    }
                } else if (userType == 2) {//加盟商
                    if (bean.state.equals("0") || bean.state.equals("1")) {//联系买家
                        // User type 2 opens a private chat with the buyer's userId in states "0"
                        // and "1".
                        RongIM.getInstance().startPrivateChat(context, bean.userId, bean.nickName);
                    } else if (bean.state.equals("2")) {//联系加盟商
                        // State "2" for user type 2 chats with the store id and store name.
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.store_id, bean.storeName);
                    }
                }
            }
        });
        //第二个按钮点击
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the user type and state of the tapped row through SysPrintUtil.pt.
                SysPrintUtil.pt("状态数据为", userType + " " + bean.state);
                if (userType == 1) {//客户
                    if (bean.state.equals("0")) {//0-取消订单
                        // pos is taken from the button tag before the popup opens, because the
                        // cancel reply removes list.get(pos).
                        pos = (int) view.getTag();
                        initTsPopWindow(view, bean, 1);
                    } else if (bean.state.equals("1")) {//1-退款
                        // In the waiting-for-shipment state, the refund button leads to the detail
                        // screen with flag 2.
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", bean.id);
                        intent.putExtra("num", bean.num);
                        context.startActivity(intent);
                    } else if (bean.state.equals("2")) {//查看物流
                        // Opens the tracking screen with the waybill number and express type of
                        // this order.
                        Intent intent = new Intent(context, LogisticsDetailsActivity.class);
                        intent.putExtra("expressId", bean.waybill);
                        intent.putExtra("company", bean.expressType);
                        context.startActivity(intent);
                    } else if (bean.state.equals("3") || bean.state.equals("4")) {//查看物流
                        Intent intent = new Intent(context, LogisticsDetailsActivity.class);
                        intent.putExtra("expressId", bean.waybill);
                        intent.putExtra("company", bean.expressType);
                        context.startActivity(intent);
                    }
                } else if (userType == 2) {//加盟商
                    if (bean.state.equals("2") || bean.state.equals("3")) {//查看物流
                        Intent intent = new Intent(context, LogisticsDetailsActivity.class);
                        intent.putExtra("expressId", bean.waybill);
                        intent.putExtra("company", bean.expressType);
                        context.startActivity(intent);
                    } else if (bean.state.equals("0") || bean.state.equals("1")) {//联系加盟商
                        // User type 2 chats with the store id in the early states.
                        RongIM.getInstance().startPrivateChat(context, bean.store_id, bean.storeName);
                    }
                }
            }
        });
        //第三个按钮点击
        holder.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType == 1) {//个人用户
                    if (bean.state.equals("0")) {//0-付款
                        // pos is set so the merge-payment reply can read this row's paymoney and
                        // num.
                        pos = (int) view.getTag();
                        LoadDialog.show(context, context.getResources().getString(R.string.loading1));
                        // Request code 114 routes the reply to the merge-payment branch of the
                        // handler.
                        JsonUtils.createOrdermerge(context, userBean.id, bean.id, bean.number, 114, handler);
                    } else if (bean.state.equals("1")) {//1-提醒发货
                        // The reminder does not set pos, and its success reply only shows a toast.
                        LoadDialog.show(context, context.getResources().getString(R.string.loading1));
                        JsonUtils.orderRemind(context, userBean.id, bean.id, 145, handler);
                    } else if (bean.state.equals("2")) {//确认收货
                        pos = (int) view.getTag();
                        // Confirming receipt first asks through the popup with flag 2; the request
                        // is sent only after the user confirms.
                        initTsPopWindow(view, bean, 2);
                    } else if (bean.state.equals("3")) {//评价
                        Intent intent = new Intent(context, GoodsCommentActivity.class);
                        // 评价页读取 "OrderDetailsBean"
                        OrderDetailsBean commentBean = new OrderDetailsBean();
                        commentBean.id = bean.id;
                        commentBean.details = bean.details;
                        intent.putExtra("OrderDetailsBean", commentBean);
                        context.startActivity(intent);
                    }
                } else if (userType == 2) {//加盟商
                    if (bean.state.equals("1")) {//提醒发货
                        // For user type 2, this only shows a toast; no request is sent.
                        ToastUtil.showToast(context, "提醒发货", 0);
                    } else if (bean.state.equals("2")) {//联系买家
                        RongIM.getInstance().startPrivateChat(context, bean.userId, bean.nickName);
                    } else if (bean.state.equals("4")) {//评价
                        // Opens the seller comment screen with no extras.
                        context.startActivity(new Intent(context, SellerCommentActivity.class));
                    } else if (bean.state.equals("0")) {//改价
                        // For user type 2, the change-price button opens the detail screen with
                        // flag 1 and the full list bean.
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", bean.id);
                        intent.putExtra("OrderListBean", bean);
                        intent.putExtra("num", bean.num);
                        context.startActivity(intent);
                    }
                }
            }
        });
        //第四个按钮点击
        holder.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User type 1 complaints in states "3" and "4" pass only the order id. User type 2
                // has no action for this button.
                if (userType == 1) {//个人用户
                    if (bean.state.equals("3")) {//待评价--投诉
                        Intent intent = new Intent(context, ComplaintActivity.class);
                        intent.putExtra("orderId", bean.id);
                        context.startActivity(intent);
                    } else if (bean.state.equals("4")) {//交易完成--投诉
                        Intent intent = new Intent(context, ComplaintActivity.class);
                        intent.putExtra("orderId", bean.id);
                        context.startActivity(intent);
                    } else if (bean.state.equals("2")) {//待收货--联系卖家
                        if (bean.store_type.equals("franchisee")) {//加盟商
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.store_id, bean.storeName);
                        } else if (bean.store_type.equals("shop")) {//工厂店
                            // Shop orders chat with the first goods item's seller, so details must
                            // have at least one entry.
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.details.get(0).seller_id, bean.details.get(0).nickName);
                        }
                    }
                } else if (userType == 2) {//加盟商

                }
            }
        });
        return convertView;
    }

    /**
     * 初始化取消订单/确认收货的确认弹窗
     *
     * @param v 触发弹窗的按钮
     */
    public void initTsPopWindow(View v, final OrderListBean orderBean, final int flag) {
        // flag 1 means cancel order and flag 2 means confirm receipt. The flag picks the title and
        // the request sent when the user confirms; any other flag leaves the title unset and sends
        // nothing.
        View view = LayoutInflater.from(context).inflate(
                R.layout.del_pop_view, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        if (flag == 1) {
            titleText.setText(context.getResources().getString(R.string.del_ts));
        } else if (flag == 2) {
            titleText.setText(context.getResources().getString(R.string.sure_sh));
        }
        TextView sureText = (TextView) view.findViewById(R.id.del_pop_view_sure);
        TextView cancelText = (TextView) view.findViewById(R.id.del_pop_view_cancel);
        // The popup fills the screen and takes focus. Setting a background drawable is what lets
        // setOutsideTouchable and the back key dismiss it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec
                .UNSPECIFIED);
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        v.getLocationOnScreen(location);
        // Shown with no gravity at offset 0,0 in the window of v; since it matches the parent
        // size, it covers that window.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //确认按钮
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the request is sent, so only the loading dialog
                // shows while it runs.
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (flag == 1) {//1-取消订单
                    LoadDialog.show(context, context.getResources().getString(R.string.canceling));
                    // Request code 112 routes the reply to the branch that removes the row at pos.
                    JsonUtils.cancelOrder(context, userBean.id, orderBean.id, 112, handler);
                } else if (flag == 2) {//2-确认收货
                    LoadDialog.show(context, context.getResources().getString(R.string.canceling));
                    // Request code 117 routes the reply to the removal branch; it shows the same
                    // loading text resource as cancel.
                    JsonUtils.confirmreceipt(context, userBean.id, orderBean.id, 117, handler);
                }
            }
        });
        //取消按钮
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * 网络异常
     */
    public void netError() {
        // Splits a "-1" reply into two cases: no connection gives the network-error toast,
        // otherwise a data-error toast.
        if (!NetworkCheckUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.network_error), 0);
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.data_error), 0);
        }
    }

    /**
     * 获取状态
     */
    private String getStat(String flag) {
        // Any value outside "0" to "5" yields an empty label, and a null flag throws.
        String s = "";
        //待支付(0),待发货(1),待收货(2),待评价(3),交易完成(4),交易取消(5)
        if (flag.equals("0")) {
            s = "待支付";
        } else if (flag.equals("1")) {
            s = "待发货";
        } else if (flag.equals("2")) {
            s = "待收货";
        } else if (flag.equals("3")) {
            s = "待评价";
        } else if (flag.equals("4")) {
            s = "交易完成";
        } else if (flag.equals("5")) {
            s = "交易取消";
        }
        return s;
    }

    /**
     * 投诉，退款／退货，确认收货，查看物流，删除订单，联系卖家，评价，联系买家，提醒发货，加盟商改价
     */
    class Holder {
        /**
         * Row container; its click opens the order detail screen.
         */
        public LinearLayout linear;
        public TextView storeNameText;
        public TextView statText;
        public LinearLayout goodsLinear;
        public TextView goodsNumText;//数量
        public TextView goodsMoneyText;//金额
        public LinearLayout bottomLinear;
        /**
         * btn1 to btn3 carry the row position as their tag; btn4 gets no tag, and none of its
         * clicks read pos.
         */
        public TextView btn1, btn2, btn3, btn4;
        private TextView tv_nike;
    }
}
