/*
 * Backs a list of BaseBean items, showing each as an inflated test_list_item layout. No field of
 * an item reaches its row, so every row looks alike and only the row count depends on the data.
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
 * 空  列表数据
 */
public class NullListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<BaseBean> list = new ArrayList<>();

    public NullListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isload true the new items are appended to the current ones; otherwise the adapter
     * adopts the caller's list object. getCount sizes that list directly, so the list passed must
     * not be null.
     */
    public void addList(List<BaseBean> list, boolean isload) {
        if (isload) {
            this.list.addAll(list);
        }else{
            this.list = list;
        }
    }
    public List<BaseBean> getAll(){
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
        private TextView tv_nike;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        // The Holder is stored in the tag so that a recycled row can hand it back.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.test_list_item, null);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {

        }

        return convertView;
    }

}
