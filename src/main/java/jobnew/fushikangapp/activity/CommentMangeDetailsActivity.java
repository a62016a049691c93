/*
 * Shows one order comment passed in as a serializable "OrderCommentBean" extra: the goods image,
 * the rating and the comment text. When the extra is missing, the views keep their layout
 * defaults. The list refresh callbacks do nothing, and only the back button reacts to clicks.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.OrderCommentBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.view.XListView;

/**
 * 评价详情页面
 */

public class CommentMangeDetailsActivity extends BaseActivity implements XListView.IXListViewListener{

    private XListView listView;
    private ImageView goodsImg;
    private RatingBar ratingBar;
    private TextView contentText;

    private OrderCommentBean commentBean;

    private LinearLayout progressLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_mange_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {

        // getSerializableExtra returns null when the key is absent, and the null check below then
        // skips filling the views.
        if (getIntent() != null)
            commentBean=(OrderCommentBean)getIntent().getSerializableExtra("OrderCommentBean");

        headTitle.setText(getResources().getString(R.string.comment));

        goodsImg=(ImageView)findViewById(R.id.comment_mange_details_activity_img);
        ratingBar=(RatingBar)findViewById(R.id.comment_mange_details_activity_ratingBar);
        contentText=(TextView)findViewById(R.id.comment_mange_details_activity_content);

        if (commentBean!=null){
            // Uses the application context so the image request is not tied to this activity.
            GlideUtils.disPlayImage(context.getApplicationContext(),commentBean.img_url,goodsImg);
            // The service score goes through Float.valueOf before it is applied as the star
            // rating.
            ratingBar.setRating(Float.valueOf(commentBean.commodity_services));
            contentText.setText(commentBean.content);
        }

        headLeft.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
