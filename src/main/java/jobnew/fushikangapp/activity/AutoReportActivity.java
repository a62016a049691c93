/*
 * Shows one image whose path arrives as the presentationPath extra; the header's back button
 * finishes the screen.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.ImageLoaderUtils;

public class AutoReportActivity extends BaseActivity {

    private String presentationPath;
    private ImageView imageone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_report_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.auto_report));
        headLeft.setOnClickListener(this);
        imageone = (ImageView) findViewById(R.id.imageone);
        presentationPath = getIntent().getStringExtra("presentationPath");
        // The same path is given to two image loaders in turn, and both draw into imageone; only
        // the ImageLoader call passes display options.
        GlideUtils.disPlayImage(getApplicationContext(),presentationPath,imageone);
        ImageLoader.getInstance().displayImage(presentationPath, imageone, ImageLoaderUtils.getDefaultOtherOptions());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }
}
