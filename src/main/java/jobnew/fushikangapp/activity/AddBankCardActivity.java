/*
 * Lets the user add a bank card. On each resume it requests the issuing-bank list through
 * JsonUtils with message code 5, and the shared handler puts the parsed list into the bank grid's
 * adapter. Two grids, the bank list and a fixed two-entry card-type list, each keep a selected
 * index that drives row highlighting and copies the chosen text into a summary TextView. A bank
 * can also be typed into a free-text field, which clears the grid choice. Saving checks the fields
 * in order and sends the card with message code 6; on success the handler shows a toast and
 * finishes the activity.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.bean.ChoiceBankBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.util.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {
    private GridView bangridview;
    private LinearLayout banchoice, typechoice;
    private ImageView imageviewone, imagetwo;
    private EditText username, otherbank, cardnumber;
    private TextView bankname, banktype;
    /**
     * Replaced wholesale by each successful bank-list reply, so bankChoice indexes whichever list
     * arrived last.
     */
    private ArrayList<ChoiceBankBean> bankList = new ArrayList<>();
    /**
     * Filled once in initView with the two card types; its order fixes which entry each
     * banktypeChoice index means.
     */
    private ArrayList<String> bankTypeList = new ArrayList<>();
    private GridView banktypegridview;//储蓄卡和信用卡选择
    /**
     * Index into bankTypeList of the tapped card type, or -1 while none is tapped, in which case
     * every row is drawn unselected.
     */
    private int banktypeChoice = -1;
    /**
     * Card-type grid adapter: each bind redraws the row from banktypeChoice and installs a click
     * listener that captures that row's position.
     */
    private BaseListAdapter<String> adapter1 = new BaseListAdapter<String>(null) {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view to reuse; a recycled row
            // keeps its old look until the lines below reset it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.bank_choice_item, null);
            }
            final TextView titlename = ViewHolder.get(convertView, R.id.titlename);
            final String choiceBankBean = mAdapterDatas.get(position);
            titlename.setText(TextUtil.isValidate(choiceBankBean) ? choiceBankBean : "");
            // Background and text colour are set on every path because a recycled row may still
            // carry the pressed look of another position. Example: with banktypeChoice 1, row 1
            // gets the pressed background and white text, and row 0 gets the plain one.
            if (banktypeChoice != -1) {
                if (banktypeChoice == position) {
                    titlename.setBackgroundResource(R.mipmap.card_bg_img_press);
                    titlename.setTextColor(getResources().getColor(R.color.white));
                } else {
                    titlename.setBackgroundResource(R.mipmap.card_bg_img);
                    titlename.setTextColor(getResources().getColor(R.color.gray_333333));
                }
            } else {
                titlename.setBackgroundResource(R.mipmap.card_bg_img);
                titlename.setTextColor(getResources().getColor(R.color.gray_333333));
            }

            titlename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored first so that notifyDataSetChanged below redraws every
                    // row against the new choice, which moves the highlight.
                    banktypeChoice = position;
                    banktype.setText(TextUtil.isValidate(choiceBankBean) ? choiceBankBean : "");
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    };
    /**
     * Index into bankList of the chosen issuing bank; -1 until a row is tapped or once a bank is
     * typed in. The save handler then sends an empty bank id.
     */
    private int bankChoice = -1;
    private BaseListAdapter<ChoiceBankBean> adapter = new BaseListAdapter<ChoiceBankBean>(null) {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.bank_choice_item, null);
            }
            final TextView titlename = ViewHolder.get(convertView, R.id.titlename);
            final ChoiceBankBean choiceBankBean = mAdapterDatas.get(position);
            titlename.setText(TextUtil.isValidate(choiceBankBean.name) ? choiceBankBean.name : "");

            // Same highlight rule as the card-type grid, but keyed on bankChoice; after a bank is
            // typed in, bankChoice is -1 and all rows draw plain.
            if (bankChoice != -1) {
                if (bankChoice == position) {
                    titlename.setBackgroundResource(R.mipmap.card_bg_img_press);
                    titlename.setTextColor(getResources().getColor(R.color.white));
                } else {
                    titlename.setBackgroundResource(R.mipmap.card_bg_img);
                    titlename.setTextColor(getResources().getColor(R.color.gray_333333));
                }
            } else {
                titlename.setBackgroundResource(R.mipmap.card_bg_img);
                titlename.setTextColor(getResources().getColor(R.color.gray_333333));
            }

            titlename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bankChoice = position;
                    // Copies the name into the summary view that the save check reads; the
                    // free-text field keeps whatever was typed there.
                    bankname.setText(TextUtil.isValidate(choiceBankBean.name) ? choiceBankBean.name : "");
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    };
    /**
     * Receives both network replies. msg.obj is read as an Object[] with the JSON reply at index 0
     * and a status string at index 1, and msg.what tells which request is being answered.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String msgCode;
            Object[] objs = (Object[]) msg.obj;
            msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];

            // Only status "201" runs the per-request branch; "-1" goes to netError and any other
            // status shows the reply's codeTxt. Every branch closes the loading dialog except an
            // unknown msg.what under "201".
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 5:
                        closeLoadingDialog();
                        try {
                            // Parses the "data" array with fastjson into ChoiceBankBean objects;
                            // the cast assumes the returned List is an ArrayList. getString throws
                            // JSONException when "data" is absent, which leaves the previous list
                            // and adapter untouched.
                            bankList = (ArrayList<ChoiceBankBean>) JSON.parseArray(jsonObject.getString("data"), ChoiceBankBean.class);
                            adapter.setList(bankList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to the save request: confirm, then close the screen.
                    case 6:
                        closeLoadingDialog();
                        T.show(getApplicationContext(), "添加成功！", 0);
                        finish();
                        break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();
                try {
                    // Server error text for a failed request; if the key is missing, the exception
                    // is only printed and no toast appears.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.add_bank_card_activity);
        init();
        initStat();
        initView();
    }

    /**
     * Looks up the views, attaches both adapters, seeds the card-type list and wires the click and
     * text listeners. It runs after setContentView so that findViewById can find the layout's
     * views.
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.add_bank_card));
        headLeft.setOnClickListener(this);

        findViewById(R.id.sendcardline).setOnClickListener(this);
        banchoice = (LinearLayout) findViewById(R.id.banchoice);
        findViewById(R.id.banktypeline).setOnClickListener(this);
        typechoice = (LinearLayout) findViewById(R.id.typechoice);
        imageviewone = (ImageView) findViewById(R.id.imageviewone);
        imagetwo = (ImageView) findViewById(R.id.imagetwo);
        username = (EditText) findViewById(R.id.username);
        otherbank = (EditText) findViewById(R.id.otherbank);
        cardnumber = (EditText) findViewById(R.id.cardnumber);
        bankname = (TextView) findViewById(R.id.bankname);
        banktype = (TextView) findViewById(R.id.banktype);
        bangridview = (GridView) findViewById(R.id.bangridview);
        bangridview.setAdapter(adapter);
        banktypegridview = (GridView) findViewById(R.id.banktypegridview);
        banktypegridview.setAdapter(adapter1);
        // The save step maps the exact text "储蓄卡" to "sdc" and any other card-type text to "cc",
        // so these strings must match that check.
        bankTypeList.add("储蓄卡");
        bankTypeList.add("信用卡");
        adapter1.setList(bankTypeList);
        findViewById(R.id.save).setOnClickListener(this);
        // Typing a bank name overrides the grid choice: any text that TextUtil.isValidate accepts
        // becomes the summary bank name.
        otherbank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isValidate(otherbank.getText().toString())) {
                    // Clears bankChoice and refreshes the bank adapter so no grid row stays
                    // highlighted.
                    bankChoice = -1;
                    adapter.notifyDataSetChanged();
                    bankname.setText(otherbank.getText().toString());
                } else {
                    bankname.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the bank list is requested again each time
        // the screen returns to the foreground.
        JsonUtils.bankList(context, 5, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.sendcardline:
                // Toggles the bank panel; the arrow icon follows the panel's visibility so the two
                // stay in step.
                if (banchoice.getVisibility() == View.GONE) {
                    banchoice.setVisibility(View.VISIBLE);
                    imageviewone.setImageResource(R.mipmap.top_arrow1);
                } else {
                    banchoice.setVisibility(View.GONE);
                    imageviewone.setImageResource(R.mipmap.top_arrow1down);
                }
                break;
            case R.id.banktypeline:
                // Same toggle for the card-type panel and its arrow.
                if (typechoice.getVisibility() == View.GONE) {
                    typechoice.setVisibility(View.VISIBLE);
                    imagetwo.setImageResource(R.mipmap.top_arrow1);
                } else {
                    typechoice.setVisibility(View.GONE);
                    imagetwo.setImageResource(R.mipmap.top_arrow1down);
                }
                break;
            case R.id.save:
                // Checks run in a fixed order and only the first missing field is reported;
                // nothing is sent until all four pass. The bank check reads the summary view, so
                // either a tapped row or typed text satisfies it.
                if (!TextUtil.isValidate(username.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入用户名称！");
                } else if (!TextUtil.isValidate(bankname.getText().toString())) {
                    T.showShort(getApplicationContext(), "请选择发卡行！");
                } else if (!TextUtil.isValidate(banktype.getText().toString())) {
                    T.showShort(getApplicationContext(), "请选择卡类型！");
                } else if (!TextUtil.isValidate(cardnumber.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入卡号！");
                } else {
                    showLoadingDialog();
                    // Fetches the user bean from UserInfoUtil just before the request, so its id
                    // is read at send time.
                    userBean = UserInfoUtil.getUserBean(getApplicationContext());
                    // Sends bankList.get(bankChoice).id. A bank that was only typed in has no id,
                    // so an empty one is sent and the server's answer is shown.
                    JsonUtils.addBank(context, userBean.id, username.getText().toString(),
                            bankChoice == -1 ? "" : bankList.get(bankChoice).id, banktype.getText().toString().equals("储蓄卡") ? "sdc" : "cc",
                            cardnumber.getText().toString(), 6, handler);
                }
                break;
        }
    }
}
