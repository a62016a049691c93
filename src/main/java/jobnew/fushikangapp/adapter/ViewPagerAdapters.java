/*
 * Supplies a fixed list of page views to a ViewPager, making it wrap around endlessly when there
 * is more than one page. Positions map back onto the list by modulo, and views are never removed
 * in destroyItem but moved between containers in instantiateItem.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * 轮播/大图 ViewPager 适配器：多于一页时无限循环，页码对页数取模
 */
public class ViewPagerAdapters extends PagerAdapter {

    private List<View> mPageViews;
    private Context context;

    public ViewPagerAdapters(List<View> mPageViews, Context context) {
        this.mPageViews = mPageViews;
        this.context = context;
    }

    @Override
    public int getCount() {
        // 只有一页时不循环
        return mPageViews.size() > 1 ? Integer.MAX_VALUE : mPageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, positions 0, 3 and 6 all map to view 0, and position 7 maps to view 1.
        View view = mPageViews.get(position % mPageViews.size());
        // 同一个View可能还挂在别的页上，先移除再添加
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除：View会被后面的页复用，instantiateItem里再处理
    }
}
