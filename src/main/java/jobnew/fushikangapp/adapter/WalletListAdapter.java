/*
 * Shows wallet records in recycled list rows, each with name, time, order id and amount. A type of
 * "-1" draws the amount gray, and any other type draws it orange.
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
import jobnew.fushikangapp.bean.WalletListBean;

public class WalletListAdapter extends BaseAdapter {
    private List<WalletListBean> list = new ArrayList<WalletListBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public WalletListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad appends to the held list; otherwise the caller's list object is used in its place.
     * The caller has to call notifyDataSetChanged.
     */
    public void addList(List<WalletListBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<WalletListBean> getAll() {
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        // The first inflation stores the four text views in a Holder on the row's tag, so recycled
        // rows reuse them without looking them up again.
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.wallet_list_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.wallet_list_item_name);
            holder.timeText = (TextView)convertView.findViewById(R.id.wallet_list_item_time);
            holder.orderNumText = (TextView)convertView.findViewById(R.id.wallet_list_item_order_num);
            holder.priText = (TextView)convertView.findViewById(R.id.wallet_list_item_pri);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        if(list != null && list.size() > 0){
            WalletListBean bean = list.get(position);
            holder.nameText.setText(bean.name);
            holder.timeText.setText(bean.time);
            holder.orderNumText.setText(bean.orderId);
            holder.priText.setText(bean.money);
            // Both branches set a color, so a recycled row does not keep the previous record's
            // color. type is compared with equals, so it has to be non-null.
            if(bean.type.equals("-1")){
                holder.priText.setTextColor(context.getResources().getColor(R.color.gray_666666));
            }else{
                holder.priText.setTextColor(context.getResources().getColor(R.color.orange_F7632E));
            }
        }
        return convertView;
    }

    class Holder{
        public TextView nameText,timeText,orderNumText,priText;
    }
}
