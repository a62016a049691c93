/*
 * A cart list adapter: each row is a cart item, and a store header is shown only when the row's
 * store_id differs from the previous row's, so the list must arrive grouped by store. Each row has
 * two check marks, parentClick for the store and childClick for the item. Tapping either one
 * changes flags across the beans, then redraws the list and, if editStat is set, calls
 * ShopCarClickListener. The plus and minus buttons change bean.number and call
 * ShopCarNumClickListener. The check logic reads shopList at the same positions as list, so
 * addTagList must supply a list that lines up with it index by index.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.GoodsCarListBean1;
import jobnew.fushikangapp.impl.ShopCarClickListener;
import jobnew.fushikangapp.impl.ShopCarNumClickListener;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.ToastUtil;

/**
 * 购物车列表
 */
public class ShopCarListAdapter extends BaseAdapter
{
    /**
     * Replaced by reference in a non-load addList, so the beans changed by the taps are the
     * caller's own.
     */
    private List<GoodsCarListBean1> list = new ArrayList<GoodsCarListBean1>();
    /**
     * Read at the same index as list in the check handlers, for isVisible, store_id and
     * childClick. It needs at least as many entries as list.
     */
    private List<GoodsCarListBean1> shopList = new ArrayList<GoodsCarListBean1>();
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * A scratch value used by the plus and minus handlers of every row. It holds no state between
     * clicks.
     */
    private int num=1;
    /**
     * Only the value 1 turns on the editTag handling in getView.
     */
    private int isNew=1;
    /**
     * Controls only whether check taps reach listener; count changes always go to numListener.
     */
    private boolean editStat=true;
    public ShopCarListAdapter(Context context,int isNew)
    {
        super();
        this.context = context;
        this.isNew=isNew;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends when isLoad is set, and otherwise replaces the list reference. The view is not
     * notified.
     */
    public void addList(List<GoodsCarListBean1> list, boolean isLoad)
    {
        if (isLoad)
            this.list.addAll(list);
        else this.list = list;
    }
    public void addTagList(List<GoodsCarListBean1> shopList)
    {

        this.shopList = shopList;
    }
    public void setEditStat(boolean editStatTrue){
        editStat=editStatTrue;
    }

    public List<GoodsCarListBean1> getAll()
    {
        return this.list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        final Holder holder;

        if (convertView == null)
        {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.shop_car_list_item, null);

            holder.num = (TextView) convertView.findViewById(R.id.shop_cart_list_item_num);
            holder.linear=(LinearLayout)convertView.findViewById(R.id.shop_cart_list_item_linear);
            holder.title=(TextView)convertView.findViewById(R.id.shop_cart_list_item_title);
            holder.checkRela1 = (RelativeLayout) convertView.findViewById(R.id.shop_cart_list_item_check_rela);
            holder.check1 = (ImageView)convertView.findViewById(R.id.shop_cart_list_item_check);
            holder.checkRela2 = (RelativeLayout) convertView.findViewById(R.id.shop_cart_list_item_check_rela1);
            holder.check2 = (ImageView) convertView.findViewById(R.id.shop_cart_list_item_check1);

            holder.name = (TextView) convertView.findViewById(R.id.shop_cart_list_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.shop_cart_list_item_img);
            holder.zj_pri = (TextView) convertView.findViewById(R.id.shop_cart_list_item_zj_pri);
            holder.change_num_linear=(LinearLayout) convertView.findViewById(R.id.shop_cart_list_item_change_num_linear);
            holder.add=(ImageView) convertView.findViewById(R.id.shop_cart_list_item_add);
            holder.numEdit=(EditText) convertView.findViewById(R.id.shop_cart_list_item_num_edit);
            holder.delete=(ImageView) convertView.findViewById(R.id.shop_cart_list_item_delete);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0)
        {
            /* 适配器数据显示 */
            final GoodsCarListBean1 bean = list.get(position);
            // Row 0 always shows the header. Later rows show it only when their store_id differs
            // from the row above. For store ids A, A, B, headers appear on rows 0 and 2. store_id
            // must be non-null, because equals is called on it.
            String type=list.get(position).store_id;
            if(position>=1){
                String type1=list.get(position-1).store_id;
                if(type.equals(type1)){
                    holder.linear.setVisibility(View.GONE);
                }else{
                    holder.linear.setVisibility(View.VISIBLE);
                    SysPrintUtil.pt("Adapter显示的位置为",position+"");
                    holder.title.setText(bean.storeName);

                }
            }else{
                holder.linear.setVisibility(View.VISIBLE);
                holder.title.setText(bean.storeName);
            }

            GlideUtils.disPlayImage(context.getApplicationContext(), bean.img_url, holder.img);

            // The label shows the count as "x" + number, and the edit box holds the bare number.
            holder.num.setText("x"+bean.number);
            holder.numEdit.setText(bean.number);
            final  Holder finalHolder = holder;
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty box counts as 1. Text that is not a number makes Integer.valueOf
                    // throw. The count is read from the box rather than the bean, so a typed value
                    // is what gets incremented: "3" becomes "4" in both the box and bean.number.
                    if(finalHolder.numEdit.getText().toString().trim().equals("")){
                        finalHolder.numEdit.setText("1");
                    }
                    num=Integer.valueOf(finalHolder.numEdit.getText().toString().trim());
                    num++;
                    finalHolder.numEdit.setText(num+"");
                    bean.number=num+"";
                    if(numListener != null) {
                        numListener.getNumClick();
                    }
                }
            });
            // The minus button: "3" becomes "2", and "1" stays "1" with a toast.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalHolder.numEdit.getText().toString().trim().equals("")){
                        finalHolder.numEdit.setText("1");
                    }
                    num=Integer.valueOf(finalHolder.numEdit.getText().toString().trim());
                    // The count never goes below 1; a lower value is raised to 1. The value is
                    // still written back and the listener is still told.
                    if(num<=1){
                        num=1;
                        finalHolder.numEdit.setText(num+"");
                        ToastUtil.showToast(context,"商品数目不能小于1",0);
                    }else{
                        num--;
                        finalHolder.numEdit.setText(num+"");
                    }
                    bean.number=num+"";
                    if(numListener != null) {
                        numListener.getNumClick();
                    }
                }
            });
            // The check images are redrawn from the bean flags on every bind, so a recycled row
            // never keeps the previous item's state.
            if(bean.parentClick){
                holder.check1.setBackgroundResource(R.mipmap.check_img_press);
            }else{
                holder.check1.setBackgroundResource(R.mipmap.check_img);
            }
            if(bean.childClick){
                holder.check2.setBackgroundResource(R.mipmap.check_img_press);
            }else{
                holder.check2.setBackgroundResource(R.mipmap.check_img);
            }
            // The number changer stays hidden in both branches. With editTag set, the label is
            // hidden and the box is refilled from the label's text. Otherwise the label is shown
            // and refilled from the box, so it now holds the bare number without the "x" prefix
            // set above.
            if(isNew==1){
                if(bean.editTag){
                    holder.change_num_linear.setVisibility(View.GONE);
                    holder.num.setVisibility(View.GONE);
                    holder.numEdit.setText(holder.num.getText().toString().trim().replace("X",""));
                }else{
                    holder.change_num_linear.setVisibility(View.GONE);
                    holder.num.setVisibility(View.VISIBLE);
                    holder.num.setText(holder.numEdit.getText().toString().trim()+"");
                }

            }
            holder.name.setText(bean.mer_name);
            holder.zj_pri.setText("￥" + bean.price);
            // Toggles this row's parentClick. If the row's shopList entry is visible, the
            // childClick of every row with the same store_id is set to the new value. For example,
            // tapping the header on row 0 of store A checks rows 0 and 1. When the entry is not
            // visible, only parentClick changes.
            holder.checkRela1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SysPrintUtil.pt("父类选项被点击",position+"");
                    if (list.get(position).parentClick)
                    {
                        list.get(position).parentClick = false;
                    }
                    else
                    {
                        list.get(position).parentClick = true;
                    }
                    if(shopList.get(position).isVisible&&list.get(position).parentClick){
                        for (int i = 0; i <list.size(); i++) {
                            if(list.get(i).store_id.equals(shopList.get(position).store_id) ){
                                SysPrintUtil.pt("父类选项被点击====",list.get(i).store_id+"===="+i);
                               list.get(i).childClick=true;
                            }
                        }

                    }else  if(shopList.get(position).isVisible&&!list.get(position).parentClick){
                        for (int i = 0; i <list.size(); i++) {
                            if(list.get(i).store_id.equals(shopList.get(position).store_id) ){
                                SysPrintUtil.pt("父类选项被点击====",list.get(i).store_id+"===="+i);
                                list.get(i).childClick=false;
                            }
                        }
                    }
                    
                    // Every row is redrawn, because the loop may have changed the flags of rows
                    // other than this one.
                    notifyDataSetChanged();
                    if(editStat){
                        if(listener != null) {
                            listener.getClick();
                        }
                    }

                }
            });
            // Toggles this row's childClick. On uncheck, it collects the rows of the same store
            // whose childClick in shopList is false. If the store then has no checked item, it
            // clears parentClick on the first of those rows, the one with the lowest index. For
            // example, with store B on rows 2 and 3 and row 2 unchecked, unchecking row 3 clears
            // row 2's parentClick. On check, every visible row of the same store gets parentClick
            // set to true.
            holder.checkRela2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (list.get(position).childClick)
                    {
                        list.get(position).childClick = false;
                        boolean allChildFalse=true;
                        List<Integer> childList=new ArrayList<>();
                        for (int i = 0; i <shopList.size(); i++) {
                            if(shopList.get(i).store_id.equals(list.get(position).store_id) ){
                                if(  shopList.get(i).childClick){
                                    allChildFalse=false;

                                }else{
                                    childList.add(i);
                                }
                            }
                        }
                        if(!allChildFalse){
                            childList.clear();
                        }else{
                            for (int i = 0; i < childList.size(); i++) {
                                SysPrintUtil.pt("取消为位置为=====", "" + String.valueOf(childList.get(i)));
                            }
                            SysPrintUtil.pt("取消为位置为",""+String.valueOf(childList.get(0)));
                            list.get(childList.get(0)).parentClick = false;
                        }


                    }
                    else
                    {
                        list.get(position).childClick = true;
                        for (int i = 0; i <shopList.size(); i++) {
                            if(shopList.get(i).store_id.equals(list.get(position).store_id) &&shopList.get(i).isVisible){
                                 list.get(i).parentClick=true;
                            }
                            }

                    }
                    // Redraws all rows, because a store header's check mark may have changed on
                    // another row.
                    notifyDataSetChanged();
                    if(editStat){
                        if(listener != null) {
                            listener.getClick();
                        }
                    }

                }
            });

        }
        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is first inflated and reused when it is
     * recycled.
     */
    class Holder
    {
        public RelativeLayout checkRela1;
        public LinearLayout carLinear;
        public TextView name;
        public TextView num;
        public TextView zj_pri;
        public ImageView img;

        private TextView tv_nike;
        public RelativeLayout checkRela2;
        public LinearLayout linear;
        public TextView title;
        public ImageView check2;
        public ImageView check1;
        public LinearLayout change_num_linear;
        public ImageView add;
        public EditText numEdit;
        public ImageView delete;
    }
    /**
     * Called after a check tap, only while editStat is true.
     */
    public ShopCarClickListener listener;
    /**
     * Called after every plus or minus press, once bean.number has been updated.
     */
    public ShopCarNumClickListener numListener;

    public void setShopCarClickListener(ShopCarClickListener listener){

        this.listener = listener;
    }
    public void setShopCarNumClickListener(ShopCarNumClickListener numListener){

        this.numListener = numListener;
    }
}
