/*
 * Shows four comment-management tabs that share one fragment container. Each tap recolours the tab
 * labels so that only the selected one is orange, then calls loadFragment with the tab index.
 * loadFragment hides every fragment created so far and then adds or re-shows the one for that tab.
 * Fragments are created lazily and kept afterwards, so switching back to a tab reuses the same
 * instance and its state.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.CommentMangeFragment;
import jobnew.fushikangapp.util.SysPrintUtil;

public class CommentMangeActivity extends BaseActivity{

    /**
     * The transaction field is replaced on each loadFragment call and is only valid until that
     * call commits.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Each stays null until its tab is first opened; after that it is only hidden or shown, never
     * removed.
     */
    private CommentMangeFragment commentMangeFragment1,commentMangeFragment2,commentMangeFragment3,commentMangeFragment4;

    private TextView text1,text2,text3,text4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_mange_activity);
        init();
        // initView runs last because it uses the inherited headTitle and headLeft after init() and
        // initStat().
        initStat();
        initView();
    }


    private void initView() {
        fm=getSupportFragmentManager();
        headTitle.setText(getResources().getString(R.string.comment_mange));

        text1=(TextView)findViewById(R.id.comment_mange_activity_text1);
        text2=(TextView)findViewById(R.id.comment_mange_activity_text2);
        text3=(TextView)findViewById(R.id.comment_mange_activity_text3);
        text4=(TextView)findViewById(R.id.comment_mange_activity_text4);

        headLeft.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);

        // Opens the first tab on start; the first tab's label colour is set only when the user
        // taps a tab.
        loadFragment(0);

    }

    @Override
    public void onClick(View v) {
        // Unlisted view ids fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.comment_mange_activity_text1:
                text1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                text4.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;
            case R.id.comment_mange_activity_text2:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                text4.setTextColor(getResources().getColor(R.color.gray_333333));

                loadFragment(1);
                break;
            case R.id.comment_mange_activity_text3:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.orange_F7632E));
                text4.setTextColor(getResources().getColor(R.color.gray_333333));

                loadFragment(2);
                break;
            case R.id.comment_mange_activity_text4:
                text1.setTextColor(getResources().getColor(R.color.gray_333333));
                text2.setTextColor(getResources().getColor(R.color.gray_333333));
                text3.setTextColor(getResources().getColor(R.color.gray_333333));
                text4.setTextColor(getResources().getColor(R.color.orange_F7632E));

                loadFragment(3);
                break;
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * Hiding every existing fragment first keeps at most one visible, whichever tab was shown
     * before.
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为", "" + pos);
        ft = fm.beginTransaction();
        Bundle bundle = null;

        if (commentMangeFragment1 != null) {
            ft.hide(commentMangeFragment1);
        }
        if (commentMangeFragment2 != null) {
            ft.hide(commentMangeFragment2);
        }
        if (commentMangeFragment3 != null) {
            ft.hide(commentMangeFragment3);
        }if (commentMangeFragment4 != null) {
            ft.hide(commentMangeFragment4);
        }

        // The "pos" argument is the tab index plus one: tapping the third label calls
        // loadFragment(2), which creates a fragment with pos 3 on the first visit and shows that
        // same fragment on later visits.
        switch (pos) {
            case 0:
                if (commentMangeFragment1 == null) {
                    commentMangeFragment1 = new CommentMangeFragment();
                    bundle = new Bundle();
                    bundle.putInt("pos", 1);
                    commentMangeFragment1.setArguments(bundle);
                    ft.add(R.id.comment_mange_activity_frag, commentMangeFragment1, "");
                } else {
                    ft.show(commentMangeFragment1);
                }
                break;
            case 1:
                if (commentMangeFragment2 == null) {
                    commentMangeFragment2 = new CommentMangeFragment();
                    bundle = new Bundle();
                    bundle.putInt("pos", 2);
                    commentMangeFragment2.setArguments(bundle);
                    ft.add(R.id.comment_mange_activity_frag, commentMangeFragment2, "");
                } else {
                    ft.show(commentMangeFragment2);
                }
                break;
            case 2:
                if (commentMangeFragment3 == null) {
                    commentMangeFragment3 = new CommentMangeFragment();
                    bundle = new Bundle();
                    bundle.putInt("pos", 3);
                    commentMangeFragment3.setArguments(bundle);
                    ft.add(R.id.comment_mange_activity_frag, commentMangeFragment3, "");
                } else {
                    ft.show(commentMangeFragment3);
                }
                break;
            case 3:
                if (commentMangeFragment4 == null) {
                    commentMangeFragment4 = new CommentMangeFragment();
                    bundle = new Bundle();
                    bundle.putInt("pos", 4);
                    commentMangeFragment4.setArguments(bundle);
                    ft.add(R.id.comment_mange_activity_frag, commentMangeFragment4, "");
                } else {
                    ft.show(commentMangeFragment4);
                }
                break;
            default:
                break;
        }

        // Allowing state loss lets a tab switch commit even after the activity state has been
        // saved, at the cost of that change not surviving a restore.
        ft.commitAllowingStateLoss();
    }
}
