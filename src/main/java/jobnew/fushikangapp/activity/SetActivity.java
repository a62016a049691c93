/*
 * Settings screen that shows the combined size of the app's internal and external cache, empties
 * both on request, opens the password, help, feedback and about screens, and logs out. initView
 * binds the rows and measures the cache once. onClick dispatches by view id. The cache row resets
 * the label, deletes through DataCleanManager and then shows a centered custom toast.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.DataCleanManager;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.UserInfoUtil;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Row views bound in initView; each one is wired to this activity's onClick.
     */
    private LinearLayout clearLinear,chagePwdLinear,useHelpLinear,feedbackLinear,aboutkLinear,ll_update;
    private TextView cacheNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        init();
        initStat();
        initView();
    }

    private void initView(){
        headTitle.setText(getResources().getString(R.string.set));
        clearLinear = (LinearLayout) findViewById(R.id.set_activity_clear_linear);
        cacheNumText = (TextView) findViewById(R.id.set_activity_cache_text);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        chagePwdLinear = (LinearLayout) findViewById(R.id.set_activity_chage_pwd_linear);
        useHelpLinear = (LinearLayout) findViewById(R.id.set_activity_use_help_linear);
        feedbackLinear = (LinearLayout) findViewById(R.id.set_activity_feedback_linear);
        aboutkLinear = (LinearLayout) findViewById(R.id.set_activity_about_linear);

        headLeft.setOnClickListener(this);
        clearLinear.setOnClickListener(this);
        chagePwdLinear.setOnClickListener(this);
        useHelpLinear.setOnClickListener(this);
        feedbackLinear.setOnClickListener(this);
        aboutkLinear.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        // The size is the internal cache folder plus the external cache dir, added before
        // formatting so the label shows one figure. getExternalCacheDir can return null when
        // external storage is unavailable, and any exception here leaves the label at its layout
        // value instead of crashing.
        try {
            long num = DataCleanManager.getFolderSize(new File("/data/data/jobnew.fushikangapp/cache/"));
            long num1 = DataCleanManager.getFolderSize(new File(getApplication().getExternalCacheDir().getPath()));
            SysPrintUtil.pt("缓存的大小为",num+"");
            cacheNumText.setText(DataCleanManager.getFormatSize(num+num1));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.set_activity_clear_linear:
                // The label is set to "0B" directly rather than re-measured. The external dir is
                // null-checked here because this path is not wrapped in a try block.
                cacheNumText.setText("0B");
                DataCleanManager.deleteFolderFile("/data/data/jobnew.fushikangapp/cache/", false);
                File externalCacheDir = getApplication().getExternalCacheDir();
                if (externalCacheDir != null) {
                    DataCleanManager.deleteFolderFile(externalCacheDir.getPath(),false);
                }
                setToastShow();
                break;
            case R.id.set_activity_chage_pwd_linear:
                startActivity(new Intent(context, ChangePwdActivity.class));
                break;
            case R.id.set_activity_use_help_linear:
                // The help and about rows both open UseHelpActivity; the "flag" extra, 1 for the
                // help row and 2 for the about row, tells it which content to show.
                Intent intent = new Intent(context,UseHelpActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.set_activity_feedback_linear:
                startActivity(new Intent(context,FeedbackActivity.class));
                break;
            case R.id.set_activity_about_linear:
                Intent intent1 = new Intent(context,UseHelpActivity.class);
                intent1.putExtra("flag",2);
                startActivity(intent1);
                break;
            case R.id.exit:
                // Logout opens the login screen first and then clears the stored user through
                // UserInfoUtil.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                UserInfoUtil.clearUserBean(getApplicationContext());
                break;
        }
    }

    private void setToastShow() {
        // Builds a toast from the clear_toast_view layout instead of plain text, centered on
        // screen with short duration.
        View toastRoot = mInflater.inflate(R.layout.clear_toast_view, null);
        Toast toastStart = new Toast(this);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        toastStart.show();
    }
}
