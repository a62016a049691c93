/*
 * Backs a list of RenZhengBean records, each row showing an image, a name, a price or a
 * placeholder, and a reserved time, plus three buttons. The owner feeds data through addList,
 * which also stores the Handler that later receives the reply to a time change. A row's buttons do
 * one of three things: open CancelAuthActivity with the bean, pick a new time and send it through
 * JsonUtils.changeTime, or start a RongIM private chat with the record's franchisee.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.CancelAuthActivity;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.view.CustomDatePicker;

public class NoAuthListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<RenZhengBean> list = new ArrayList<>();
    /**
     * Set on every addList call and handed to JsonUtils.changeTime when a new time is picked, so
     * the Handler from the latest addList call gets each reply.
     */
    private Handler handlerPush;

    public NoAuthListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isload true the new items are appended to the current ones, as when paging; otherwise
     * the adapter adopts the caller's list object itself, so later edits to it show here. Nothing
     * is refreshed here, so the caller has to call notifyDataSetChanged afterwards.
     */
    public void addList(List<RenZhengBean> list, boolean isload, Handler handlerPush) {
        this.handlerPush = handlerPush;
        if (isload) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<RenZhengBean> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        // A list that TextUtil.isValidate rejects counts as empty, so the view asks for no rows.
        if (!TextUtil.isValidate(list)) {
            return 0;
        }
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
        public TextView btn3;
        public TextView titlename;
        public TextView price;
        public TextView time;
        public ImageView picview;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        // A fresh row is inflated and its views are looked up once into a Holder kept in the tag.
        // A recycled row reuses that Holder, so every field below must be set again for the new
        // position.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.no_auth_list_item, null);
            holder.btn1 = (TextView) convertView.findViewById(R.id.no_auth_list_item_btn1);
            holder.btn2 = (TextView) convertView.findViewById(R.id.no_auth_list_item_btn2);
            holder.btn3 = (TextView) convertView.findViewById(R.id.no_auth_list_item_btn3);
            holder.titlename = (TextView) convertView.findViewById(R.id.titlename);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.picview = (ImageView) convertView.findViewById(R.id.picview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            final RenZhengBean renZhengBean = list.get(position);
            GlideUtils.disPlayImage(context, renZhengBean.imgPath, holder.picview);
            // The brand name is prefixed only when propertiesName is valid. Otherwise the title is
            // blanked, so a recycled row doesn't keep the previous item's text.
            holder.titlename.setText(TextUtil.isValidate(renZhengBean.propertiesName) ? renZhengBean.brName + renZhengBean.propertiesName : "");
            // When there is no valid offer, fixed placeholder text is shown instead of a price; an
            // offer of 300, for example, shows ¥300.
            holder.price.setText(TextUtil.isValidate(renZhengBean.userSysOffer) ? "¥" + renZhengBean.userSysOffer : "待认证后报价");
            holder.time.setText(TextUtil.isValidate(renZhengBean.reservaTime) ? renZhengBean.reservaTime : "");
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消认证
                    context.startActivity(new Intent(context, CancelAuthActivity.class).putExtra("renZhengBean", renZhengBean));
                }
            });
            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改认证时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String nowtime = df.format(new Date());
                    // The picker runs from the current minute up to the fixed end bound given in
                    // this call. The chosen value comes in yyyy-MM-dd HH:mm form and gets :00
                    // appended, so the request carries seconds.
                    CustomDatePicker mDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            JsonUtils.changeTime(context, renZhengBean.id, time + ":00", 20, handlerPush);
                        }
                    }, nowtime, "2040-01-01 00:00");
                    mDatePicker.showSpecificTime(true);
                    mDatePicker.setIsLoop(true);
                    String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    mDatePicker.show(dateNow);
                }
            });
            holder.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //单聊
                    RongIM.getInstance().startPrivateChat(context, renZhengBean.franchiseeId, renZhengBean.fName);
                }
            });
        }
        return convertView;
    }

}
