package jobnew.fushikangapp;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.AddBankCardActivity;
import jobnew.fushikangapp.activity.MyBankCardActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.activity.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J31 wallet and bank cards; J32 addresses. */
public class WalletTest extends MeTest {

    private String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndAddedCardShowsInList() throws Exception {
        login("13800000001");
        final WalletActivity wallet = fromMyTab(R.id.my_fragment_layout_qb, WalletActivity.class);
        waitFor(() -> text(wallet, R.id.wallet_activity_num).equals("380.00"));
        String flow = rows((ListView) view(wallet, R.id.wallet_activity_listView));
        assertTrue(flow, flow.startsWith("转账提现 | 2018-03-06 12:00:00 | 120.00"));
        assertTrue(flow, flow.contains("钱包充值"));

        PersonInfoActivity info = fromMyTab(R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class);
        click(info, R.id.bankline);
        final MyBankCardActivity cards = next(info, MyBankCardActivity.class);
        final ListView list = view(cards, R.id.my_bank_card_activity_listView);
        waitFor(() -> data(list).getCount() == 2);
        assertTrue(rows(list).contains("招商银行 | 信用卡 | 6225880112233445"));

        click(cards, R.id.head_right);
        final AddBankCardActivity add = next(cards, AddBankCardActivity.class);
        type(add, R.id.username, "张三");
        click(add, R.id.save);
        assertEquals("请选择发卡行！", toast());
        click(add, R.id.sendcardline);
        final GridView banks = view(add, R.id.bangridview);
        waitFor(() -> banks.getChildCount() == 4);
        banks.getChildAt(3).findViewById(R.id.titlename).performClick();
        assertEquals("中国银行", text(add, R.id.bankname));
        click(add, R.id.banktypeline);
        final GridView types = view(add, R.id.banktypegridview);
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(0).findViewById(R.id.titlename).performClick();
        type(add, R.id.cardnumber, "6216610200016587010");
        click(add, R.id.save);
        waitFor(add::isFinishing);
        assertEquals("添加成功！", toast());

        comeBack(cards);
        waitFor(() -> data(list).getCount() == 3);
        assertTrue(rows(list).contains("中国银行 | 储蓄卡 | 6216610200016587010"));

        row(list, 0).findViewById(R.id.delate).performClick();
        waitFor(() -> data(list).getCount() == 2);
        assertEquals("删除成功！", toast());
        assertFalse(rows(list).contains("中国工商银行"));
        assertEquals(2, backend.store.where("bankCard", "userId", "1").size());
    }
}
