/*
 * Shows the title and HTML body of an AdvertiseBean passed as the bean extra, reusing the
 * agreement layout; the header's back button finishes the screen.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.AdvertiseBean;
import jobnew.fushikangapp.util.MyImageGetter;
import jobnew.fushikangapp.util.TextUtil;

public class BannerInformationDetailsAty extends BaseActivity {
    private AdvertiseBean bean;
    private TextView title;
    private TextView guanyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null)
            bean = (AdvertiseBean) getIntent().getSerializableExtra("bean");
        headTitle.setText("详情");
        headLeft.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        guanyu = (TextView) findViewById(R.id.guanyu);
        // Title and content must both be non-empty; otherwise the views keep their layout text.
        if (TextUtil.isValidate(bean.title) && TextUtil.isValidate(bean.content)) {
            title.setText(bean.title);
            // replaceAll swaps every occurrence of the text "input" for "img", so input tags
            // become image tags, which Html.fromHtml hands to MyImageGetter for loading into
            // guanyu.
            guanyu.setText(Html.fromHtml(bean.content.replaceAll("input", "img"), new MyImageGetter(guanyu, context), null));
        }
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
