/*
 * Grid of bookable time slots, each cell showing one string from the list as given; addList
 * appends or replaces the list and redraws immediately.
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

/**
 * 立即预约：可预约时间段网格适配器
 */
public class PromptlyOrderGridAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<String>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public PromptlyOrderGridAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replacing keeps the caller's list by reference; do not pass null when replacing, because
     * getCount calls size() on the list with no null check.
     */
    public void addList(List<String> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.promptly_order_grid_item, null);
        }
        TextView timeText = (TextView) convertView.findViewById(R.id.promptly_order_grid_item_time);
        // Cells are recycled without a holder, so the text view is looked up on each bind and its
        // text is always overwritten.
        timeText.setText(list.get(position));
        return convertView;
    }
}
