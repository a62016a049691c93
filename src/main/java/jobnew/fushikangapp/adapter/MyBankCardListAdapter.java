/*
 * Lists the user's bank cards with bank logo, name, number and card kind, and lets each row be
 * deleted. A delete tap records the row position, reloads the stored user, and sends a delete
 * request through JsonUtils with what code 10 and the adapter's Handler. On a success reply the
 * Handler removes that row locally and redraws. Other replies show the server's codeTxt, except
 * "-1", which shows nothing.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.MyBankBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardListAdapter extends BaseAdapter {
    private List<MyBankBean> list = new ArrayList<MyBankBean>();

    private Context context = null;
    private LayoutInflater inflater = null;
    private UserBean userBean;
    private int pos = 0;
    /**
     * Row awaiting a delete reply, or -1 when none. The Handler resets it after removing the row,
     * so a repeated reply cannot remove a second row.
     */
    private int delateposition = -1;
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Object[] with the reply JSONObject at 0 and the result code
            // String at 1; "201" is success.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            if (msgCode.equals("201")) {
                //成功
                switch (msg.what) {

                    case 10:
                        T.show(context, "删除成功！", 0);
                        // Removal goes by the stored position, not by card id, so the list must
                        // keep its order between the tap and the reply.
                        if(delateposition!=-1){
                            list.remove(delateposition);
                            notifyDataSetChanged();
                            delateposition=-1;
                        }

                        break;

                }
            }
            else if (!msgCode.equals("-1")) {
                //数据获取失败

                try {
                    // Reached for every code except "201" and "-1". A reply without codeTxt throws
                    // JSONException, which is only logged.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(context,msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    } ;
    public MyBankCardListAdapter(Context context) {

        this.context = context;
        // Reads the stored user once here. The delete click reads it again, so the request uses
        // the user id stored at tap time.
        userBean = UserInfoUtil.getUserBean(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isLoad true a page is appended; otherwise the list reference is replaced by the given
     * one.
     */
    public void addList(List<MyBankBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<MyBankBean> getAll() {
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
    private PopupWindow popupWindow;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.my_bank_card_list_item, null);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.my_bank_card_list_item_linear);
            holder.linear.setTag(position);
            holder.img = (ImageView) convertView.findViewById(R.id.my_bank_card_list_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.my_bank_card_list_item_name);
            holder.delate= (TextView) convertView.findViewById(R.id.delate);
            holder.typeText = (TextView) convertView.findViewById(R.id.my_bank_card_list_item_type);
            holder.cardNumText = (TextView) convertView.findViewById(R.id.my_bank_card_list_item_card_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }



        // Binds nothing for a null or empty list, so get(position) is never called on it.
        if (list != null && list.size() > 0) {
            final MyBankBean bean = list.get(position);
            GlideUtils.disPlayImage(context, bean.imgPath, holder.img);
            // A bank name or number that TextUtil.isValidate rejects is shown as empty text.
            holder.nameText.setText((TextUtil.isValidate(bean.bankName)) ? bean.bankName : "");
            holder.cardNumText.setText((TextUtil.isValidate(bean.number)) ? bean.number : "");
            // A type of "sdc" shows the savings-card label; any other or invalid type shows the
            // credit-card label.
            if (TextUtil.isValidate(bean.type) && bean.type.equals("sdc")) {
                holder.typeText.setText("储蓄卡");
            } else {
                holder.typeText.setText("信用卡");
            }
            holder.delate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last tapped row is remembered, so a tap on another row before the
                    // first reply arrives replaces it.
                    delateposition=position;
                    userBean = UserInfoUtil.getUserBean(context);//获取用户bean

                    JsonUtils.delateBank(context,userBean.id,bean.id,10,handler);
                }
            });
        }

        return convertView;
    }


    class Holder {
        public LinearLayout linear;//包裹区域
        public ImageView img;
        public TextView nameText;
        public TextView typeText;
        public TextView delate;
        public TextView cardNumText;
    }
}
