/*
 * Base for list adapters that keep their rows in one List held by reference; subclasses supply
 * getView, while this class answers count, item and id from that list.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * adapter基类,用于包含一个数组链表
 * @param <T> 数组中存放的数据类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mAdapterDatas;

    /**
     * 传入数据
     */
    public BaseListAdapter(List<T> adapterDatas) {
        // Keeps the caller's list itself, so changes through either reference are shared.
        this.mAdapterDatas = adapterDatas;
    }

    /**
     * 传入数据与上下文
     */
    public BaseListAdapter(List<T> adapterDatas, Context context) {
        this.mAdapterDatas = adapterDatas;
        this.mContext = context;
    }

    /**
     * 将新的链表插入到老链表后面
     * @param addedList 插入的链表
     */
    public void appendList(List<T> addedList) {
        // Neither appendList nor clearList calls notifyDataSetChanged, so callers must; both need
        // a non-null list.
        mAdapterDatas.addAll(addedList);
    }

    /**
     * 清空数组链表
     */
    public void clearList() {
        mAdapterDatas.clear();
    }

    /**
     * 用传入的数组链表代替原有数组链表
     * @param list 设置的数组链表
     */
    public void setList(List<T> list) {
        mAdapterDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mAdapterDatas == null ? 0 : mAdapterDatas.size();
    }

    /**
     * 获取存放的数组链表
     */
    public List<T> getDatas(){
        return mAdapterDatas;
    }

    @Override
    public Object getItem(int i) {
        return mAdapterDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
