/*
 * Exercises the personal info screen: showing the profile, changing sex, nickname and birthday,
 * uploading an avatar, and submitting identity card photos with a number. Each change is checked
 * against user 1 in the backend store through saved. turn, openBirthday and pickBirthday drive the
 * date wheels in the birthday popup. photo writes a real PNG under Configs.IMG_FILE_PATH, and
 * stored reads an uploaded object back by URL so its bytes can be compared. refuse and allow
 * switch a backend path off and on to test failure handling.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import jobnew.fushikangapp.activity.DisplayPhotoActivity;
import jobnew.fushikangapp.activity.EditInfoActivity;
import jobnew.fushikangapp.activity.IdentityCardActivity;
import jobnew.fushikangapp.activity.PerIntroduceActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.WheelViewChoiceBank;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen shows the user; sex, nickname and birthday changes reach the stand-in. */
public class ProfileTest extends MeTest {

    private String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private String saved(String field) {
        // optString returns an empty string for a missing field, so checks such as startsWith fail
        // cleanly instead of throwing.
        return backend.store.byId("user", "1").optString(field);
    }

    /** Turns the wheel to the list index and lets it settle, as a finger would. */
    private void turn(WheelViewChoiceBank wheel, int index) {
        // h is the height of the first item in the wheel's inner group; scrolling to index * h
        // puts that item in place, e.g. index 92 scrolls to 92h.
        int h = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, index * h);
        long t = SystemClock.uptimeMillis();
        // A lifted finger (ACTION_UP at time t) makes the wheel settle, and idling the main looper
        // for 200 ms lets that settling run before the next step.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private View openBirthday(PersonInfoActivity info) throws Exception {
        // Remembers the current popup so the loop below can tell when a new one has opened.
        final PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        waitFor(() -> { // the year list is built in the background first
            // The click is repeated inside the wait because, until the year list is ready, a tap
            // opens no popup.
            info.findViewById(R.id.birthdayline).performClick();
            return shadowOf(app()).getLatestPopupWindow() != before;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private void pickBirthday(PersonInfoActivity info, int year) throws Exception {
        View pop = openBirthday(info);
        // The year wheel's index counts from 1900, so 1992 becomes index 92 and next year becomes
        // its year minus 1900.
        turn((WheelViewChoiceBank) pop.findViewById(R.id.year_data), year - 1900);
        pop.findViewById(R.id.postbtn).performClick();
    }

    @Test
    public void sexNicknameAndBirthdayChange() throws Exception {
        login("13800000001");
        final PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        // The profile loads after the screen opens, so the first read waits for the nickname.
        waitFor(() -> text(info, R.id.nickname).equals("小福"));
        assertEquals("男", text(info, R.id.sexpic));
        assertEquals("1990-05-01", text(info, R.id.birthday));
        assertEquals("13800000001", text(info, R.id.username));

        click(info, R.id.person_info_activity_sex_linear);
        // album in the sex dialog chooses woman, which is stored as sexType "woman".
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick(); // woman
        waitFor(() -> text(info, R.id.sexpic).equals("女"));
        assertEquals("woman", saved("sexType"));

        click(info, R.id.person_info_activity_nick_linear);
        // The nickname screen is started for a result; the test starts EditInfoActivity itself
        // with that intent and later hands result code 200 back to info.
        Intent it = shadowOf(info).getNextStartedActivityForResult().intent;
        final EditInfoActivity edit = start(EditInfoActivity.class, it);
        // A nickname of only spaces is refused with a toast, like an empty one.
        type(edit, R.id.edit_info_activity_edit, "   ");
        click(edit, R.id.head_right);
        assertEquals("请输入昵称", toast());
        type(edit, R.id.edit_info_activity_edit, "福哥");
        click(edit, R.id.head_right);
        waitFor(edit::isFinishing);
        assertEquals(200, shadowOf(edit).getResultCode());
        // The result carries no data intent, so the nickname info shows cannot come from the
        // result's extras.
        shadowOf(info).receiveResult(it, 200, null);
        assertEquals("福哥", text(info, R.id.nickname));
        assertEquals("福哥", saved("nickName"));

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // A year after the current one is refused as a birthday with a toast.
        pickBirthday(info, thisYear + 1);
        assertEquals("请选择正确的生日！", toast());
        pickBirthday(info, 1992);
        waitFor(() -> text(info, R.id.birthday).startsWith("1992-"));
        // Month and day stay wherever the wheels are, so the check is only that the stored
        // birthday equals the one shown.
        assertEquals(text(info, R.id.birthday), saved("birthday"));

        click(info, R.id.person_info_activity_js_linear);
        next(info, PerIntroduceActivity.class);
    }

    @Test
    public void leapDayBecomesTheMonthsLastDayInAnOrdinaryYear() throws Exception {
        login("13800000001");
        PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        View pop = openBirthday(info);
        // Month and day wheels are zero-based: month index 1 with day index 28 is 29 February
        // 2020. Moving the year to 2019 must then pull the day back to 28.
        turn((WheelViewChoiceBank) pop.findViewById(R.id.year_data), 2020 - 1900);
        turn((WheelViewChoiceBank) pop.findViewById(R.id.month_data), 1);
        turn((WheelViewChoiceBank) pop.findViewById(R.id.day_data), 28);
        turn((WheelViewChoiceBank) pop.findViewById(R.id.year_data), 2019 - 1900);
        pop.findViewById(R.id.postbtn).performClick();
        waitFor(() -> text(info, R.id.birthday).equals("2019-02-28"));
        assertEquals("2019-02-28", saved("birthday"));
    }
    /** A small real PNG in the app's cache, as a picked photo. */
    private String photo(String name) throws Exception {
        File f = new File(Configs.IMG_FILE_PATH, name); // a folder with a dot, as camera shots have
        // mkdirs creates the dotted folder if needed; ImageIO then writes a 40 by 30 RGB image,
        // which is all black because it is never drawn on.
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** The object the storage stand-in keeps at the URL. */
    private byte[] stored(String url) throws Exception {
        // Reads the whole object at the URL; the stream is closed by try-with-resources even if
        // the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarUploadsToStorageAndSavesHeadPath() throws Exception {
        login("13800000001");
        final PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        // The click is retried until the photo dialog, the one holding the camera entry, is the
        // latest dialog.
        waitFor(() -> { // the upload key arrives after the screen opens
            click(info, R.id.person_info_activity_head_img_linear);
            // the loading dialog may be the latest one; wait for the photo dialog itself
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.camera) != null;
        });
        // With external storage not mounted the app warns by this toast; mounting it lets the
        // photo path go on.
        assertEquals("未检测到SD卡", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.person_info_activity_head_img_linear);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera entry starts DisplayPhotoActivity for a result; the reply carries a bundle
        // under "bunddler" with the paths in "choicedata".
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(DisplayPhotoActivity.class.getName(), pick.getComponent().getClassName());
        Bundle gone = new Bundle(); // a photo deleted before its upload
        // gone.png is never written, so its upload fails with the error toast and the loading
        // dialog must close.
        gone.putStringArrayList("choicedata", new ArrayList<>(Arrays.asList(new File(Configs.IMG_FILE_PATH, "gone.png").getAbsolutePath())));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bunddler", gone));
        waitFor(() -> "图片上传异常，请稍后重试！".equals(toast()));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        String path = photo("head.png");
        Bundle b = new Bundle();
        b.putStringArrayList("choicedata", new ArrayList<>(Arrays.asList(path)));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bunddler", b));
        // headPath is saved only after the upload, as the bucket's base URL followed by
        // chuangxiuke/1/ and a key.
        waitFor(() -> saved("headPath").startsWith("https://media-bucket.example/chuangxiuke/1/")
                && "修改成功！".equals(toast()));
        String key = saved("headPath").replace("https://media-bucket.example/", "");
        // The key ends in 36 hex digits and dashes, the length of a UUID string, followed by
        // ".png".
        assertTrue(key, key.matches("chuangxiuke/1/[-0-9a-f]{36}\\.png"));
        // The object is fetched from the host property with "/capi" removed, plus "/fushikang/"
        // and the key; its bytes must equal the local file's, so the PNG is uploaded unchanged.
        String endPoint = System.getProperty("fushikang.host").replace("/capi", "");
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), stored(endPoint + "/fushikang/" + key));
    }

    @Test
    public void identityCardNeedsPhotosAndAValidNumber() throws Exception {
        login("13800000001");
        PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        click(info, R.id.person_info_activity_card_linear);
        final IdentityCardActivity card = next(info, IdentityCardActivity.class);
        type(card, R.id.edit_info_activity_edit, "11010519491231002X");
        // The number is valid but neither card photo has been chosen yet, so submit is refused.
        click(card, R.id.head_right);
        assertEquals("请上传身份证照片", toast());
        int[] imgs = {R.id.identity_card_activity_img1, R.id.identity_card_activity_img2};
        int[] dels = {R.id.identity_card_activity_del1, R.id.identity_card_activity_del2};
        // For each side, the camera entry opens MultiImageSelectorActivity, a fresh PNG is
        // returned under "select_result", and the delete button showing confirms that the photo
        // was taken.
        for (int i = 0; i < 2; i++) {
            click(card, imgs[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
            assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo("id" + i + ".png")))));
            final View del = view(card, dels[i]);
            waitFor(() -> del.getVisibility() == View.VISIBLE);
        }
        // This number differs from the accepted one only in its last character, and the format
        // check refuses it.
        type(card, R.id.edit_info_activity_edit, "110105194912310021");
        click(card, R.id.head_right);
        assertEquals("身份证号格式不正确", toast());
        type(card, R.id.edit_info_activity_edit, "11010519491231002X");
        // With the upload key request refused, its message is shown as the toast and the loading
        // dialog closes; allowing the path again lets the next submit go through.
        refuse("/oss-ins/stsIns", "上传服务暂停");
        click(card, R.id.head_right);
        waitFor(() -> "上传服务暂停".equals(toast()));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        allow("/oss-ins/stsIns");
        click(card, R.id.head_right);
        waitFor(card::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("11010519491231002X", saved("idNumber"));
        String front = saved("idCardFrontage"), back = saved("idCardContrary");
        assertTrue(front, front.contains("/fushikang/1/tiny-")); // under the user's id, not the session token
        // Each side gets its own object under the user's folder, so back must differ from front.
        assertTrue(back, back.contains("/fushikang/1/tiny-") && !back.equals(front));
        assertTrue(stored(front).length > 0);
        // The locally kept user bean is updated with the same front URL that the backend stored.
        assertEquals(front, UserInfoUtil.getUserBean(app()).idCardFrontage);
    }
}
