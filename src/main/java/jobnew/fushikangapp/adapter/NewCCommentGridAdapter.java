/*
 * Image grid for comment pictures: each cell loads its string through GlideUtils. When tapped, it
 * opens MaxImageActivity with the whole list and the tapped index so the viewer can start on that
 * picture. The list given to the constructor is held as is, not copied.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.MaxImageActivity;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 新品评论图片网格适配器，点击查看大图
 */
public class NewCCommentGridAdapter extends BaseAdapter {

    private List<String> list;
    private Context context = null;
    private LayoutInflater inflater = null;

    public NewCCommentGridAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_c_comment_grid_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.new_c_comment_grid_item_img);
        GlideUtils.disPlayImage(context, list.get(position), img);
        // The listener captures this call's position and is set again on every bind, so a recycled
        // cell reports its current index.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaxImageActivity.class);
                // The cast requires the list passed in to be Serializable, such as an ArrayList;
                // any other list type throws ClassCastException here when tapped.
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("pos", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
