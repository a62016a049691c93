/*
 * Category list adapter that draws one text row per BaseBean, showing only its name, and uses the
 * position as the item id.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.BaseBean;

/**
 * 商家分类列表适配器
 */
public class ShopCategoryListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list rather than null, which getCount relies on because it calls size()
     * without a check.
     */
    private List<BaseBean> list = new ArrayList<BaseBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public ShopCategoryListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            // Rows are recycled without a holder: the name view is found again on each bind, and
            // its text is always overwritten so reused rows show the right name.
            convertView = inflater.inflate(R.layout.shop_category_list_item, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.shop_category_list_item_name);
        nameText.setText(list.get(position).name);
        return convertView;
    }
}
