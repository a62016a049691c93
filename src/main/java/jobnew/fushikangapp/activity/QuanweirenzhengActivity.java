/*
 * Menu screen for authority certification with two entries. Each opens its own list screen and
 * passes a state extra that selects which records that screen shows.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jobnew.fushikangapp.R;

/**
 * 权威认证：未认证(state "0")和暂不发布(state "1")两个列表的入口
 */
public class QuanweirenzhengActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quanweirenzheng_activity);
        init();
        initStat();
        headTitle.setText(getResources().getString(R.string.quanwei_rz));
        headLeft.setOnClickListener(this);
        findViewById(R.id.quanweirenzheng_activity_no_auth).setOnClickListener(this);
        findViewById(R.id.quanweirenzheng_activity_no_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.quanweirenzheng_activity_no_auth://未认证
                // The "state" extra tells the target screen which set to load: "0" for not
                // certified here and "1" for not yet published.
                startActivity(new Intent(context, NoAuthActivity.class).putExtra("state", "0"));
                break;
            case R.id.quanweirenzheng_activity_no_release://暂不发布
                startActivity(new Intent(context, NoReleaseActivity.class).putExtra("state", "1"));
                break;
        }
    }
}
