/*
 * Shows a static personal introduction screen: onCreate sets the layout, runs the inherited init
 * and initStat, then initView sets the header title and makes the header's back view close the
 * activity.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;

import jobnew.fushikangapp.R;

/**个人介绍*/
public class PerIntroduceActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_introduce_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.per_introduce));
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
        }
    }
}
