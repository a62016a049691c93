/*
 * Feeds brand entries from the home-page data into a grid, each cell showing the brand image and
 * title through a cached Holder. Unlike a plain list swap, addList notifies the grid itself, so
 * callers need no extra refresh call.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.IndexBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 首页热门品牌网格适配器
 */
public class TypeGridAdapter extends BaseAdapter {

    private List<IndexBean.BrandsBean> list = new ArrayList<IndexBean.BrandsBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public TypeGridAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad true appends to the current brands; false adopts the given list object as the backing
     * list.
     */
    public void addList(List<IndexBean.BrandsBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show after the next
     * notifyDataSetChanged.
     */
    public List<IndexBean.BrandsBean> getAll() {
        return list;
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
            convertView = inflater.inflate(R.layout.type_grid_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.type_grid_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.type_grid_item_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        IndexBean.BrandsBean bean = list.get(position);
        // The image load is handed to GlideUtils with the cell's ImageView, so a recycled cell is
        // re-pointed at the current brand's imgPath on every bind.
        GlideUtils.disPlayImage(context, bean.imgPath, holder.img);
        holder.nameText.setText(bean.title);
        return convertView;
    }

    class Holder {
        public ImageView img;
        public TextView nameText;
    }
}
