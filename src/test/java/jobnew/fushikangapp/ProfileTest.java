package jobnew.fushikangapp;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import jobnew.fushikangapp.activity.EditInfoActivity;
import jobnew.fushikangapp.activity.PerIntroduceActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.view.WheelViewChoiceBank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J30: the profile screen shows the user; sex, nickname and birthday changes reach the stand-in. */
public class ProfileTest extends MeTest {

    private String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private String saved(String field) {
        return backend.store.byId("user", "1").optString(field);
    }

    /** Turns the wheel to the list index and lets it settle, as a finger would. */
    private void turn(WheelViewChoiceBank wheel, int index) {
        int h = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, index * h);
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void pickBirthday(PersonInfoActivity info, int year) throws Exception {
        final PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        waitFor(() -> { // the year list is built in the background first
            info.findViewById(R.id.birthdayline).performClick();
            return shadowOf(app()).getLatestPopupWindow() != before;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        turn((WheelViewChoiceBank) pop.findViewById(R.id.year_data), year - 1900);
        pop.findViewById(R.id.postbtn).performClick();
    }

    @Test
    public void sexNicknameAndBirthdayChange() throws Exception {
        login("13800000001");
        final PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        waitFor(() -> text(info, R.id.nickname).equals("小福"));
        assertEquals("男", text(info, R.id.sexpic));
        assertEquals("1990-05-01", text(info, R.id.birthday));
        assertEquals("13800000001", text(info, R.id.username));

        click(info, R.id.person_info_activity_sex_linear);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick(); // woman
        waitFor(() -> text(info, R.id.sexpic).equals("女"));
        assertEquals("woman", saved("sexType"));

        click(info, R.id.person_info_activity_nick_linear);
        Intent it = shadowOf(info).getNextStartedActivityForResult().intent;
        final EditInfoActivity edit = start(EditInfoActivity.class, it);
        type(edit, R.id.edit_info_activity_edit, "   ");
        click(edit, R.id.head_right);
        assertEquals("请输入昵称", toast());
        type(edit, R.id.edit_info_activity_edit, "福哥");
        click(edit, R.id.head_right);
        waitFor(edit::isFinishing);
        assertEquals(200, shadowOf(edit).getResultCode());
        shadowOf(info).receiveResult(it, 200, null);
        assertEquals("福哥", text(info, R.id.nickname));
        assertEquals("福哥", saved("nickName"));

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        pickBirthday(info, thisYear + 1);
        assertEquals("请选择正确的生日！", toast());
        pickBirthday(info, 1992);
        waitFor(() -> text(info, R.id.birthday).startsWith("1992-"));
        assertEquals(text(info, R.id.birthday), saved("birthday"));

        click(info, R.id.person_info_activity_js_linear);
        next(info, PerIntroduceActivity.class);
    }
}
