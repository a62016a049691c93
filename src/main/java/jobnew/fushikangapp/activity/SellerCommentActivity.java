/*
 * Shows the seller-center comment screen, whose head bar has a title and an orange text button on
 * the right; only the back button's click is handled.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;

import jobnew.fushikangapp.R;

/**
 * 卖家中心评论
 */
public class SellerCommentActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_comment_activity);
        init();
        initStat();
        initView();
    }

    private void initView(){
        // The right side of the head bar shows text instead of its icon, coloured orange and
        // labelled with the submit string.
        headTitle.setText(getResources().getString(R.string.comment));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setTextColor(getResources().getColor(R.color.orange_F7632E));
        headRightText.setText(getResources().getString(R.string.submit));

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
        }
    }
}
