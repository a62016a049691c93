/*
 * Lists the user's off-shelf goods with image, name and price, and lets each row be sent back with
 * a shelf request. Tapping a row's shelf text stores the row index in pos, shows a loading dialog
 * and calls JsonUtils.shelfDown with request code 130. The handler closes the dialog. On reply
 * code "201" it removes that row, redraws the list and notifies observers under
 * "NOTIFY_SHELFDOWN1".
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

public class SoldOutListAdapter extends BaseAdapter {
    private List<MyGoodsListBean> list = new ArrayList<MyGoodsListBean>();
    private Context context = null;
    /**
     * Read once in the constructor and used for every shelf request this adapter sends.
     */
    private UserBean userBean;
    private LayoutInflater inflater = null;
    /**
     * Row the pending shelf request targets; each tap overwrites it, so the handler removes
     * whichever row was tapped last.
     */
    private int pos = 0;

    public SoldOutListAdapter(Context context){
        this.context = context;
        userBean = UserInfoUtil.getUserBean(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad appends to the held list; otherwise the caller's list object replaces it. The caller
     * has to call notifyDataSetChanged.
     */
    public void addList(List<MyGoodsListBean> list,boolean isLoad){
        if(isLoad){
            this.list.addAll(list);
        }else{
            this.list = list;
        }
    }

    public List<MyGoodsListBean> getAll(){
        return  list;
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
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.sold_out_list_item, null);
            holder.linear = (LinearLayout)convertView.findViewById(R.id.sold_out_list_item_linear);
            holder.img = (ImageView)convertView.findViewById(R.id.sold_out_list_item_img);
            holder.nameText = (TextView)convertView.findViewById(R.id.sold_out_list_item_name);
            holder.priText = (TextView)convertView.findViewById(R.id.sold_out_list_item_pri);
            holder.sjText = (TextView)convertView.findViewById(R.id.sold_out_list_item_sj);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Position is stored on the view so the listener reads the row index from the recycled
        // view at tap time.
        holder.sjText.setTag(position);
        if (list!=null&&list.size()>0){
            final MyGoodsListBean bean = list.get(position);
            GlideUtils.disPlayImage(context.getApplicationContext(),bean.img_url,holder.img);
            holder.nameText.setText(bean.mer_name);
            // Price gets a "￥" prefix, e.g. mer_price "9.90" shows "￥9.90".
            holder.priText.setText("￥"+bean.mer_price);

            holder.sjText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = (int) view.getTag();

                    LoadDialog.show(context,context.getResources().getString(R.string.loading1));
                    // Passes the direction "up" for this item's mer_id; the reply reaches handler
                    // with msg.what 130.
                    JsonUtils.shelfDown(context, userBean.id, bean.mer_id,"up" ,130, handler);
                }
            });
        }
        return convertView;
    }

    class Holder{
        public LinearLayout linear;
        public ImageView img;
        public TextView nameText,priText,sjText;
    }

    public void netError(){
        if (!NetworkCheckUtil.isNetworkConnected(context)) {
            T.showShort(context, context.getResources().getString(R.string.network_error));
        } else {
            T.showShort(context, context.getResources().getString(R.string.data_error));
        }
    }

    /**
     * msg.obj is an Object array with the result code at index 1 and a message text at index 2.
     * The dialog is dismissed before the code is read, so it closes on every reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 130://上下架商品
                        // The row leaves this list once code "201" comes back, and the notice lets
                        // other registered observers refresh their own data.
                        list.remove(pos);
                        notifyDataSetChanged();
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_SHELFDOWN1","");
                        break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else{
                ToastUtil.showToast(context, (String) objs[2],0);
            }
        }
    };
}
