/*
 * Edits an existing delivery address passed in the "ShouHuo" extra. The form is prefilled from it,
 * and the area is chosen with a three-level province, city and district picker. Saving sends the
 * edited fields plus the address id through JsonUtils.modifyAddress with request code 102.
 * initJsonData builds the picker data once in onCreate, from a bundled JSON asset, into three
 * parallel lists indexed by province, city and district; showPickerView hands these to the picker
 * and indexes them again on selection. The handler closes the loading dialog on every reply,
 * finishing the screen on success and showing the server's message otherwise.
 */
package jobnew.fushikangapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ChooseAreaBean;
import jobnew.fushikangapp.bean.ChooseCityBean;
import jobnew.fushikangapp.bean.ChooseProvinceBean;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {

    private TextView tv_area;
    private EditText et_shouhuoren;
    private EditText et_dianhua;
    private EditText et_youbian;
    private EditText et_xiangxi;
    /**
     * The address being edited. Its id is sent with every save, so saving depends on this extra
     * having been supplied.
     */
    private ShouHuoAddressListChildBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address_activity);
        init();
        initStat();
        if (getIntent() != null) {
            bean = (ShouHuoAddressListChildBean) getIntent().getSerializableExtra("ShouHuo");
        }
        initView();
        initJsonData();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.edit_address));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.save));
        headRightText.setTextColor(getResources().getColor(R.color.orange_F7632E));
        headLeft.setOnClickListener(this);
        headRightText.setOnClickListener(this);
        et_shouhuoren = (EditText) findViewById(R.id.et_shouhuoren);
        et_dianhua = (EditText) findViewById(R.id.et_dianhua);
        et_youbian = (EditText) findViewById(R.id.et_youbian);
        et_xiangxi = (EditText) findViewById(R.id.et_xiangxi);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);

        if (bean != null) {
            et_shouhuoren.setText(bean.name);
            et_dianhua.setText(bean.appPhone);
            et_youbian.setText(bean.zipcode);
            et_xiangxi.setText(bean.detailedPath);
            // The stored area string is shown as-is, so saving without a new pick sends back the
            // same area text.
            tv_area.setText(bean.provincialCity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                showPickerView();
                break;
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text:
                String deliveryName = et_shouhuoren.getText().toString();
                String telephone = et_dianhua.getText().toString();
                String zipCode = et_youbian.getText().toString();
                String address = et_xiangxi.getText().toString();
                // Name, phone, detailed address and a chosen area are required, while the zip code
                // may be empty. The area check compares the field against the placeholder text it
                // shows before any pick.
                if (!TextUtil.isEmpty(deliveryName) && !TextUtil.isEmpty(telephone) && !TextUtil.isEmpty(address) && !tv_area.getText().toString().equals("请选择地区")) {
                    // Only the length is checked: any phone of 11 or more characters passes, and a
                    // 10-character entry is rejected with a toast.
                    if (TextUtil.isEmpty(telephone) || telephone.length() < 11) {
                        Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showLoadingDialog();
                    // The area is sent as one concatenated text string, taken from the picker or
                    // from the original address, not as separate parts.
                    JsonUtils.modifyAddress(this, userBean.id, tv_area.getText().toString(), zipCode, deliveryName, telephone, address, bean.id, 102, handler);
                } else {
                    Toast.makeText(this, "请填写完整地址信息", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // The three selected indexes read from the same nested lists. Choosing 0, 1, 2
                // joins the first province's picker text, its second city and that city's third
                // district, with no separator.
                tv_area.setText(text);
                tv_area.setTextColor(Color.parseColor("#666666"));
            }
        })

                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY)
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#666666"))
                .setDividerColor(Color.parseColor("#d2d2d2"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .build();
        // The three lists must stay aligned: options2Items.get(i) holds the cities of province i,
        // and options3Items.get(i).get(c) holds the districts of its city c.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析城市数据

        try {
            // Reads the whole asset line by line into one string. The JSON must contain a "data"
            // array of provinces, each with nested lists of cities and districts.
            InputStreamReader isr = new InputStreamReader(getAssets().open("area3.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            String msResult = builder.toString();
            JSONObject jsonObject = new JSONObject(msResult);
            chooseProvinceBeen.addAll(JSON.parseArray(jsonObject.getString("data"), ChooseProvinceBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 添加省份数据
         */
        options1Items = chooseProvinceBeen;

        // Builds one city list and one district table per province, in province order, so an index
        // taken at one level is valid at the next.
        for (int i = 0; i < chooseProvinceBeen.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < chooseProvinceBeen.get(i).getList().size(); c++) {//遍历该省份的所有城市
                String CityName = chooseProvinceBeen.get(i).getList().get(c).getAreaName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                for (int x = 0; x < chooseProvinceBeen.get(i).getList().get(c).getList().size(); x++) {//该城市对应地区所有数据
                    String AreaName = chooseProvinceBeen.get(i).getList().get(c).getList().get(x).getAreaName();

                    City_AreaList.add(AreaName);//添加该城市地区数据
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * These fields are declared after the methods but are initialised with the instance, before
     * onCreate runs initJsonData.
     */
    private ArrayList<ChooseProvinceBean> chooseProvinceBeen = new ArrayList<>();
    private ArrayList<ChooseProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // The payload is read as a JSONObject. On failure its codeTxt field becomes the
            // message that is shown.
            JSONObject jsonObject = (JSONObject) objs[0];

            if (msgCode.equals("201")) {
                closeLoadingDialog();
                Toast.makeText(ModifyAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {//网络有问题
                closeLoadingDialog();
                try {
                    // A reply without codeTxt throws JSONException here, which is only logged, so
                    // no message appears.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        ;
    };
}
