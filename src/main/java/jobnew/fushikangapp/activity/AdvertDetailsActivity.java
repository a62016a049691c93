/*
 * Shows the advert-details screen: it sets the layout and the shared header title and lets the
 * header's left button close the activity. Nothing is loaded or passed in.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;

import jobnew.fushikangapp.R;

/**
 * 广告详情
 */
public class AdvertDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advert_details_activity);
        initStat();
        init();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getText(R.string.advert_details));
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the header back button is handled; any other id falls through.
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
        }
    }
}
