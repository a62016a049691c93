/*
 * Renders certified items for one of two tabs, chosen by the type given to the constructor. Type 1
 * rows show "去定价" and are clickable; any other type shows "已取消" with no actions. Each row shows
 * the image, brand plus property name, offer price and reservation time from a RenZhengBean, with
 * blanks for null fields. addList appends or replaces the list and redraws by itself.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.AutoReportActivity;
import jobnew.fushikangapp.activity.MakePriceActivity;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 暂不发布(type 1，已认证待定价上架)/已取消(type 2)列表适配器
 */
public class NoReleaseListAdapter extends BaseAdapter {

    private List<RenZhengBean> list = new ArrayList<RenZhengBean>();
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Fixed for the adapter's life, so every recycled row belongs to the same tab; that is why
     * rows of the other type never need their listeners cleared.
     */
    private int type;

    public NoReleaseListAdapter(Context context, int type) {
        super();
        this.context = context;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    public void addList(List<RenZhengBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            // Replacing keeps the caller's list by reference, so later changes to it appear on the
            // next redraw.
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.no_release_list_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.no_release_list_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.no_release_list_item_name);
            holder.priText = (TextView) convertView.findViewById(R.id.no_release_list_item_pri);
            holder.timeText = (TextView) convertView.findViewById(R.id.no_release_list_item_time);
            holder.statText = (TextView) convertView.findViewById(R.id.no_release_list_item_stat);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RenZhengBean bean = list.get(position);
        GlideUtils.disPlayImage(context, bean.imgPath, holder.img);
        // Null parts become empty strings before joining; for example, brName "X" with a null
        // propertiesName gives "X", and both null give an empty name.
        holder.nameText.setText((bean.brName == null ? "" : bean.brName) + (bean.propertiesName == null ? "" : bean.propertiesName));
        // The "¥" sign is added only when a price exists, so a null offer leaves the field blank
        // instead of showing a lone sign.
        holder.priText.setText(bean.userSysOffer == null ? "" : "¥" + bean.userSysOffer);
        holder.timeText.setText(bean.reservaTime == null ? "" : bean.reservaTime);
        holder.statText.setText(type == 1 ? "去定价" : "已取消");
        if (type == 1) {
            // 已认证未发布：定价上架，点图片看检测报告
            holder.statText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MakePriceActivity.class).putExtra("renZhengBean", bean));
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AutoReportActivity.class).putExtra("presentationPath", bean.presentationPath));
                }
            });
        }
        return convertView;
    }

    class Holder {
        public ImageView img;
        public TextView nameText, priText, timeText, statText;
    }
}
