/*
 * Shows the user's shipping addresses as rows with name, phone and full address. Each row has
 * three tap areas: set as default, edit and delete. Set-default and delete go through JsonUtils
 * with the adapter's Handler, tagged by what codes 103 and 104, and the reply drives the owning
 * ManageAddressActivity's loading dialog, error display and refresh. The tapped row's position is
 * kept in index between the click and the reply. clickTemp and def can then override the default
 * mark each row draws from its own data. Editing only starts ModifyAddressActivity with the row's
 * bean.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.ManageAddressActivity;
import jobnew.fushikangapp.activity.ModifyAddressActivity;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddressListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;

    private List<ShouHuoAddressListChildBean> listChildBeen;
    /**
     * Position of the row whose check mark shows as pressed once def is true; -1 matches no row.
     */
    private int clickTemp = -1;
    /**
     * While false, each row's mark comes only from its bean's defaultPath. Once set, nothing here
     * clears it, so clickTemp decides the mark of every row from then on.
     */
    private boolean def = false;
    /**
     * Position of the last set-default tap, read back when the 103 reply arrives. A second tap
     * before that reply overwrites it, so the later tap wins.
     */
    private int index;
    private ManageAddressActivity activity;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Object[] with the reply JSONObject at 0 and the result code
            // String at 1. "201" is success, "-1" goes to the activity's netError, and any other
            // code shows the reply's codeTxt.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            if (msgCode.equals("201")) {
                //成功
                activity.closeLoadingDialog();
                switch (msg.what) {
                    case 103:
                        // Marks the row tapped for set-default as selected, so getView draws it
                        // pressed and every other row plain, without reloading the list.
                        setSeclection(index, true);
                        notifyDataSetChanged();
                        break;
                    case 104:
                        ToastUtil.showToast(context,context.getResources().getString(R.string.del_success),0);
                        // After a delete the adapter does not remove the row itself; it calls the
                        // activity's onResume instead.
                        activity.onResume();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                activity.closeLoadingDialog();
                activity.netError();
            } else {
                //数据获取失败
                activity.closeLoadingDialog();
                try {
                    // If codeTxt is absent, getString throws JSONException, which is only logged,
                    // so no message is shown.
                    String msgre = jsonObject.getString("codeTxt");
                    jobnew.fushikangapp.util.T.showShort(activity.getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Both values take effect only on the next redraw, so a caller follows with
     * notifyDataSetChanged, as the 103 branch does.
     */
    public void setSeclection(int position,boolean sign){
        this.clickTemp = position;
        def = sign;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so appends through addList also change
     * that list.
     */
    public ManageAddressListAdapter(Context context, ArrayList<ShouHuoAddressListChildBean> listChildBeen, ManageAddressActivity activity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listChildBeen = listChildBeen;
        this.activity = activity;
    }

    /**
     * With isLoad true the page is appended to the current list; otherwise the list reference is
     * replaced by the given one.
     */
    public void addList(List<ShouHuoAddressListChildBean> list, boolean isLoad) {
        if (isLoad) {
            this.listChildBeen.addAll(list);
        } else {
            this.listChildBeen = list;
        }
    }

    public List<ShouHuoAddressListChildBean> getAll() {
        return listChildBeen;
    }

    @Override
    public int getCount() {
        // Null-safe because addList(list, false) stores whatever reference it is given.
        return (listChildBeen == null) ? 0 : listChildBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return listChildBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manage_address_list_item, parent, false);
        }

        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView phone = ViewHolder.get(convertView, R.id.phone);
        TextView address = ViewHolder.get(convertView, R.id.address);
        RelativeLayout rl2 = ViewHolder.get(convertView, R.id.rl2);//修改按钮
        RelativeLayout rl3 = ViewHolder.get(convertView, R.id.rl3);//删除按钮
        final RelativeLayout rl1 = ViewHolder.get(convertView, R.id.rl1);//设为默认按钮
        final ImageView quanquan = ViewHolder.get(convertView, R.id.quanquan);
        final ShouHuoAddressListChildBean bean = (ShouHuoAddressListChildBean) getItem(position);
        name.setText(bean.name);
        phone.setText(bean.appPhone);
        address.setText(bean.provincialCity + bean.detailedPath);
        // Only a defaultPath of "1" draws the pressed mark; any other value draws the plain one.
        if (bean.defaultPath.equals("1")) {
            Glide.with(context).load(R.mipmap.check_img_press).into(quanquan);
        } else {
            Glide.with(context).load(R.mipmap.check_img).into(quanquan);
        }
        // One listener type serves all three tap areas and branches on the clicked view's id.
        rl2.setOnClickListener(onClickListener(position, bean));
        rl3.setOnClickListener(onClickListener(position, bean));
        rl1.setOnClickListener(onClickListener(position, bean));

        // This runs after the bean-based mark, so once a default was set here the local selection
        // replaces what the beans hold until the list is reloaded.
        if(def){
            if (clickTemp == position) {
                Glide.with(context).load(R.mipmap.check_img_press).asBitmap().into(quanquan);
            } else {
                Glide.with(context).load(R.mipmap.check_img).asBitmap().into(quanquan);
            }
        }
        return convertView;
    }

    /**
     * Binds the listener to the position and bean captured when getView ran, so a tap acts on the
     * row as it was last drawn.
     */
    public View.OnClickListener onClickListener(final int position, final ShouHuoAddressListChildBean bean) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl1:
                        index = position;
                        activity.showLoadingDialog();
                        // The dialog is shown before the request, and every branch of the Handler
                        // closes it.
                        JsonUtils.defaultAddress(context, activity.userBean.id, bean.id, 103, handler);
                        break;
                    case R.id.rl2:
                        Intent intent = new Intent(context, ModifyAddressActivity.class);
                        intent.putExtra("ShouHuo", bean);
                        context.startActivity(intent);
                        break;
                    case R.id.rl3:
                        activity.showLoadingDialog();
                        JsonUtils.deleteAddress(context, activity.userBean.id, bean.id, 104, handler);
                        break;
                }
            }
        };
    }

    /**
     * Caches a row's child views in a SparseArray kept as the row's tag. The first lookup of an id
     * calls findViewById, and later lookups return the stored view, so recycled rows skip the
     * search.
     */
    private static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

}
