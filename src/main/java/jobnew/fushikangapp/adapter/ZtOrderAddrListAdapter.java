/*
 * Feeds a list view with pickup-point rows built from SureOrderDataBean.PathBean items, showing
 * address, name, phone, distance and a checked or unchecked image. Callers load data with addList,
 * which either replaces or appends. getAll gives access to the same backing list, so callers can
 * change selection flags before the view is redrawn. getView reuses rows through a Holder stored
 * in the row's tag, so each row looks up its child views only once.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.SureOrderDataBean;

public class ZtOrderAddrListAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;

    private List<SureOrderDataBean.PathBean> list = new ArrayList<>();

    public ZtOrderAddrListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isLoad true the new items are appended to the current list. With false the field is
     * pointed at the caller's list itself, so later changes the caller makes to that list show up
     * here too.
     */
    public void addList(List<SureOrderDataBean.PathBean> list, boolean isLoad) {

        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }

    }

    /**
     * Returns the backing list itself, not a copy, so flipping isClick on an item here changes
     * what the next getView draws.
     */
    public List<SureOrderDataBean.PathBean> getAll() {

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // A null convertView means a new row, so its child views are found once and cached in a
        // Holder. A reused row takes that Holder back from its tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = inflater.inflate(R.layout.zt_view_item, null);

            holder.linear = (LinearLayout) convertView.findViewById(R.id.zt_view_item_linear);
            holder.linear.setTag(position);

            holder.addrText = (TextView) convertView.findViewById(R.id.sure_order_activity_zt_addr);
            holder.nameText = (TextView) convertView.findViewById(R.id.sure_order_activity_zt_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.sure_order_activity_zt_phone);
            holder.disText = (TextView) convertView.findViewById(R.id.sure_order_activity_zt_dis);
            holder.flagText = (TextView) convertView.findViewById(R.id.sure_order_activity_zt_zj);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.zt_view_item_check);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {

            SureOrderDataBean.PathBean bean = list.get(position);

            holder.addrText.setText(bean.path);
            holder.nameText.setText(bean.name);
            holder.phoneText.setText(bean.phone);
            // Distance gets the metre suffix; for example, a distance of 350 shows as 350米.
            holder.disText.setText(bean.distance + "米");

            // Rows are reused, so both branches set the image; this way a recycled row never keeps
            // the previous item's check state.
            if (bean.isClick) {
                holder.checkImg.setBackgroundResource(R.mipmap.check_img_press);
            } else {
                holder.checkImg.setBackgroundResource(R.mipmap.check_img);
            }
        }

        return convertView;
    }

    class Holder {

        public LinearLayout linear;

        public TextView addrText;
        public TextView nameText;
        public TextView phoneText;
        public TextView disText;
        public TextView flagText;

        public ImageView checkImg;
    }

}
