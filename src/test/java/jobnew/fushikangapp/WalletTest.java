/*
 * Logs in as the user of phone 13800000001 and drives the wallet, bank card and address screens
 * against the backend's seeded records. It checks the screens' lists and toasts, and also the
 * backend's store afterwards. Helpers read a TextView's text, collect every NumberPicker in a view
 * tree and turn a picker as a touch would, so its change listener fires.
 */
package jobnew.fushikangapp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.activity.AddBankCardActivity;
import jobnew.fushikangapp.activity.ManageAddressActivity;
import jobnew.fushikangapp.activity.ModifyAddressActivity;
import jobnew.fushikangapp.activity.MyBankCardActivity;
import jobnew.fushikangapp.activity.NewAddressActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.activity.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wallet and bank cards; addresses. */
public class WalletTest extends MeTest {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndAddedCardShowsInList() throws Exception {
        login("13800000001");
        final WalletActivity wallet = fromMyTab(R.id.my_fragment_layout_qb, WalletActivity.class);
        // The balance fills in after loading, so the test waits for "380.00" instead of reading it
        // at once.
        waitFor(() -> text(wallet, R.id.wallet_activity_num).equals("380.00"));
        String flow = rows((ListView) view(wallet, R.id.wallet_activity_listView));
        // The backend sorts the flow newest first by time, so the 120.00 withdrawal dated
        // 2018-03-06 must head the list.
        assertTrue(flow, flow.startsWith("转账提现 | 2018-03-06 12:00:00 | 120.00"));
        assertTrue(flow, flow.contains("钱包充值"));

        PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        click(info, R.id.bankline);
        final MyBankCardActivity cards = next(info, MyBankCardActivity.class);
        final ListView list = view(cards, R.id.my_bank_card_activity_listView);
        // Two cards are seeded for this user.
        waitFor(() -> data(list).getCount() == 2);
        assertTrue(rows(list).contains("招商银行 | 信用卡 | 6225880112233445"));

        click(cards, R.id.head_right);
        final AddBankCardActivity add = next(cards, AddBankCardActivity.class);
        type(add, R.id.username, "张三");
        click(add, R.id.save);
        assertEquals("请选择发卡行！", toast());
        click(add, R.id.sendcardline);
        final GridView banks = view(add, R.id.bangridview);
        // Once loaded, the grid holds four banks; child 3 is 中国银行, as the next assertion shows.
        waitFor(() -> banks.getChildCount() == 4);
        banks.getChildAt(3).findViewById(R.id.titlename).performClick();
        assertEquals("中国银行", text(add, R.id.bankname));
        click(add, R.id.banktypeline);
        final GridView types = view(add, R.id.banktypegridview);
        waitFor(() -> types.getChildCount() == 2);
        // Child 0 of the two types is 储蓄卡, which the card's row shows later.
        types.getChildAt(0).findViewById(R.id.titlename).performClick();
        type(add, R.id.cardnumber, "6216610200016587010");
        // a typed-in bank has no id, so the card is not saved under the bank tapped before
        type(add, R.id.otherbank, "浦发银行");
        click(add, R.id.save);
        // The save is refused with the backend's missing-parameter message, and the screen stays
        // open.
        waitFor(() -> "缺少参数 bankNameId".equals(toast()));
        assertFalse(add.isFinishing());
        // Tapping the bank again gives the card a bank id, so this second save succeeds and the
        // screen finishes.
        banks.getChildAt(3).findViewById(R.id.titlename).performClick();
        click(add, R.id.save);
        waitFor(add::isFinishing);
        assertEquals("添加成功！", toast());

        comeBack(cards);
        // Coming back reloads the list, which now holds three cards.
        waitFor(() -> data(list).getCount() == 3);
        assertTrue(rows(list).contains("中国银行 | 储蓄卡 | 6216610200016587010"));

        // Row 0 is the 中国工商银行 card; after it is deleted, the store must again hold two cards for
        // userId "1".
        row(list, 0).findViewById(R.id.delate).performClick();
        waitFor(() -> data(list).getCount() == 2);
        assertEquals("删除成功！", toast());
        assertFalse(rows(list).contains("中国工商银行"));
        assertEquals(2, backend.store.where("bankCard", "userId", "1").size());
    }

    /** Turns the picker to the value as a finger would, telling its listener. */
    private static void turn(NumberPicker p, int value) throws Exception {
        // setValueInternal is private in NumberPicker. Calling it with notify true fires the
        // OnValueChangeListener as a scroll would, which the public setValue does not.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(p, value, true);
    }

    /**
     * Walks the tree depth-first, so pickers come in layout order; the region dialog's three
     * wheels are province, city and district.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> l) {
        if (v instanceof NumberPicker) {
            l.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), l);
            }
        }
        return l;
    }

    @Test
    public void addressesAddPickRegionSetDefaultEditDelete() throws Exception {
        login("13800000001");
        PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        click(info, R.id.person_info_activity_address_linear);
        final ManageAddressActivity manage = next(info, ManageAddressActivity.class);
        final ListView list = view(manage, R.id.manage_address_activity_listView);
        // Two seeded addresses; the first is expected to be the default one.
        waitFor(() -> data(list).getCount() == 2);
        assertTrue(rows(list).startsWith("张三 | 13800000001 | 广东省 深圳市 南山区科技园南路1号"));

        click(manage, R.id.manage_address_activity_create);
        final NewAddressActivity add = next(manage, NewAddressActivity.class);
        type(add, R.id.et_shouhuoren, "李雷");
        click(add, R.id.head_right_text);
        // With only the name filled in, the save is refused before any other check.
        assertEquals("请填写完整地址信息", toast());
        type(add, R.id.et_dianhua, "1390000");
        type(add, R.id.et_xiangxi, "高新南一道8号");
        click(add, R.id.tv_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = pickers(picker.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        turn(wheels.get(0), 2); // 广东省
        turn(wheels.get(1), 1); // 深圳市
        turn(wheels.get(2), 2); // 南山区
        // The confirm button is found by its text "确定" among the dialog's touchable views.
        for (View b : picker.getWindow().getDecorView().getTouchables()) {
            if (b instanceof TextView && "确定".equals(((TextView) b).getText().toString())) {
                b.performClick();
            }
        }
        // The area text joins the three chosen names with no spaces.
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_area));
        click(add, R.id.head_right_text);
        // "1390000" fails the phone check only now, once the area is filled in.
        assertEquals("请输入正确的电话号码", toast());
        type(add, R.id.et_dianhua, "13900000009");
        type(add, R.id.et_youbian, "430100");
        click(add, R.id.head_right_text);
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());

        comeBack(manage);
        waitFor(() -> data(list).getCount() == 3);
        assertTrue(rows(list).contains("李雷 | 13900000009 | 广东省深圳市南山区高新南一道8号"));
        // The new address's id is looked up in the store by its phone, because the screen does not
        // show it.
        final String newId = backend.store.where("address", "appPhone", "13900000009").get(0).optString("id");
        assertEquals("430100", backend.store.byId("address", newId).optString("zipcode"));

        // Row 2 is the new address. Its rl1 makes it the default: the backend sets all the user's
        // addresses to "2" and this one to "1", so address "1" must drop to "2".
        row(list, 2).findViewById(R.id.rl1).performClick();
        waitFor(() -> backend.store.byId("address", newId).optString("defaultPath").equals("1"));
        assertEquals("2", backend.store.byId("address", "1").optString("defaultPath"));

        // rl2 opens the edit screen, which must come prefilled with the row's area.
        row(list, 2).findViewById(R.id.rl2).performClick();
        final ModifyAddressActivity edit = next(manage, ModifyAddressActivity.class);
        assertEquals("广东省深圳市南山区", text(edit, R.id.tv_area));
        type(edit, R.id.et_xiangxi, "高新南一道9号");
        type(edit, R.id.et_youbian, "430200");
        click(edit, R.id.head_right_text);
        waitFor(edit::isFinishing);
        assertEquals("430200", backend.store.byId("address", newId).optString("zipcode"));
        comeBack(manage);
        waitFor(() -> rows(list).contains("广东省深圳市南山区高新南一道9号"));

        // Row 0 is address "1"; after deleting it, the store must hold no record with that id.
        row(list, 0).findViewById(R.id.rl3).performClick();
        waitFor(() -> data(list).getCount() == 2);
        assertEquals("删除成功", toast());
        assertEquals(null, backend.store.byId("address", "1"));
    }
}
