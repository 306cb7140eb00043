/*
 * Lets the user create a new delivery address, or edit one passed in as the "address" extra, then
 * save it through ShopApiClient. initEvent does all the setup. It fills the form from the edited
 * address if there is one, loads area.json into parallel province/city/district lists with
 * loadCityData, and hands those lists to pickerView. It then wires the default switch, the area
 * selector and the save button. The picker callback overwrites province, city, area and cityCode,
 * and the save handler reads them together with the text fields. The server reply's boolean "msg"
 * decides whether the screen closes.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.b_2;
import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CityBean;
import com.alnedor.android.baobao.bean.JsonFileReader;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.PhoneValidator;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_newaddress)
public class SetNewAddressActivity  extends BaseActivity {
    @ViewInject(R.id.check_address)
    private LinearLayout checkAddressLayout;//选择地址布局
    @ViewInject(R.id.address_name)
    private TextView addressNameText;
    @ViewInject(R.id.user_name_ed)
    private EditText userNameEdit;//收件人姓名
    /**
     * Filled from the three EditTexts only when save is clicked, so between clicks they hold the
     * last submitted values.
     */
    private String userName;
    @ViewInject(R.id.user_iphone)
    private EditText phoneEdit;//收件人手机号
    private String phone;
    @ViewInject(R.id.user_jiedao)
    private EditText addressEdit;//详细地址
    private String address;
   @ViewInject(R.id.is_switchon)
    private ImageView defaultSwitch;
    /**
     * Kept in step with defaultFlag: true pairs with "1" and false with "0", and both change
     * together in the switch listener.
     */
    private boolean switchOn = false;//控制是否默认
    private String defaultFlag = "0"; //是否是默认地址的标志
    private b_2 pickerView;
    /**
     * Filled from the edited address or by the picker callback. On a new address they stay null
     * until a selection is made.
     */
    private String province,city,area;
    @ViewInject(R.id.save_address)
    private Button saveButton;//保存地址按钮
    private int userId;
    /**
     * Non-null only in edit mode; its id is sent with the update request.
     */
    private UserAddress editingAddress;
    /**
     * Assigned only in the picker callback, so an edit saved without picking again sends null
     * here.
     */
    private String cityCode;
    @ViewInject(R.id.title_back)
    Button backButton;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    /**
     * 地址数据适配器
     */
    ArrayList<String> districtNames ;
    /**
     * These lists are index-aligned: provinceNames[i] has city names cityNameLists[i][j], city ids
     * cityIdLists[i][j] and district names districtTree[i][j][k]. The unassigned ones are scratch
     * lists that loadCityData rebuilds for each province or city.
     */
    ArrayList<List<String>> cityNameLists = new ArrayList<>();
    ArrayList<List<String>> cityIdLists = new ArrayList<>();
    ArrayList<String> provinceNames = new ArrayList<>();
    ArrayList<List<String>> cityDistricts ;
    ArrayList<String> tempList;
    ArrayList<List<List<String>>>districtTree = new ArrayList<>();
    ArrayList<String> cityNames;
    ArrayList<String> cityIds;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        // The presence of the "address" extra selects edit mode. The same choice shows up later as
        // the title text, which the save handler checks.
        if(getIntent().getSerializableExtra("address")!=null){ //判断是否有传递过来的数据，即是新建地址还是编辑地址
            editingAddress =(UserAddress) getIntent().getSerializableExtra("address");
            province = editingAddress.getProvince();
            city = editingAddress.getCity();
            area = editingAddress.getArea();
            // The three parts are joined with no separator, unlike the space-separated label the
            // picker callback writes.
            addressNameText.setText(editingAddress.getProvince()+editingAddress.getCity()+editingAddress.getArea());
            phoneEdit.setText(""+editingAddress.getTel());
            userNameEdit.setText(""+editingAddress.getContactName());
            addressEdit.setText(""+editingAddress.getAddress());
            saveButton.setText("保存地址");
            titleText.setText("编辑地址");
            Logger.error(""+editingAddress.isDefaults());
            // The "on" state is shown with icon_switchoff and "off" with icon_switchon, the same
            // pairing the click listener below uses.
            if(editingAddress.isDefaults()){  //判断是否设定为默认地址
                defaultFlag ="1";
                switchOn = true;
                defaultSwitch.setImageResource(R.mipmap.icon_switchoff);
            }else{
                defaultFlag ="0";

                defaultSwitch.setImageResource(R.mipmap.icon_switchon);
            }

        }else{
            saveButton.setText("保存地址");
            titleText.setText("添加新地址");
        }
        //默认地址开关的监听
        defaultSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips switchOn and sets the image and flag to match, so the flag sent
                // on save always reflects the last tap.
                if(!switchOn){
                    switchOn =!switchOn;
                    defaultSwitch.setImageResource(R.mipmap.icon_switchoff);
                    defaultFlag ="1";
                }else{
                    switchOn =!switchOn;
                    defaultSwitch.setImageResource(R.mipmap.icon_switchon);
                    defaultFlag ="0";
                }
            }
        });
        pickerView =new b_2<String>(this);
        // The user id is read once here and sent as a string with both the add and update
        // requests.
        userId = UserPrefs.getInstance(this).getUserId();
        String cityData = JsonFileReader.getJson(this,"area.json");
        // The lists have to be filled before the next call passes them to pickerView, which
        // otherwise would get empty lists.
        loadCityData(cityData);
        pickerView.a(provinceNames,cityNameLists,districtTree,true);
        pickerView.b("选择城市");
        pickerView.a(false,false,false);
        pickerView.a(0,0,0);

        pickerView.a(new b_2.a_2() {
            @Override
            public void a(int province_num, int city_num, int district_num) {
                String tx;
                String pickCityName = provinceNames.get(province_num).toString();
                // For these six names the city is set to the province name and the label drops the
                // city level. Picking 北京市 with district index k gives province = city = 北京市 and
                // label "北京市 " followed by districtTree entry k.
                if("北京市".equals(pickCityName)||"上海市".equals(pickCityName)||"天津市".equals(pickCityName)
                        ||"重庆市".equals(pickCityName)||"澳门".equals(pickCityName)||"香港".equals(pickCityName)){
                    province = provinceNames.get(province_num).toString();
                    city = provinceNames.get(province_num).toString();
                    area = districtTree.get(province_num).get(city_num).get(district_num);
                    tx= provinceNames.get(province_num).toString()+" "
                            +districtTree.get(province_num).get(city_num).get(district_num);
                }else{
                    //返回的分别是三个级别的选中位置
                    province = provinceNames.get(province_num).toString();
                    city = cityNameLists.get(province_num).get(city_num);
                    area =districtTree.get(province_num).get(city_num).get(district_num);

                    tx= provinceNames.get(province_num).toString()+" "
                            +cityNameLists.get(province_num).get(city_num)+" "
                            +districtTree.get(province_num).get(city_num).get(district_num);
                }
                // Both branches take the city id at the same province and city index, including
                // for the six names above.
                cityCode = cityIdLists.get(province_num).get(city_num);

                addressNameText.setText(tx);
            }

        });

        //选择地址
        checkAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone field loses focus and the soft keyboard is hidden before
                // pickerView.d() runs.
                phoneEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                pickerView.d();


            }
        });

        //保存地址
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = userNameEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                address = addressEdit.getText().toString();
                // The check fails if name, phone, province, detail address or flag is empty, or if
                // city and area are both empty. An empty city alone passes when area is set.
                if(PhoneValidator.isEmpty(userName)||PhoneValidator.isEmpty(phone)||PhoneValidator.isEmpty(province)
                        ||((PhoneValidator.isEmpty(city))&&(PhoneValidator.isEmpty(area)))||PhoneValidator.isEmpty(address)
                        ||PhoneValidator.isEmpty(defaultFlag)){
                    showToast("填写信息不能为空");
                }else if(!PhoneValidator.isPhoneNumber(phone)){
                    showToast("请输入正确的手机号");
                }else if (titleText.getText().equals("编辑地址")) {
                    LoadingDialogUtil.showLoading(context);
                    ShopApiClient.getInstance(SetNewAddressActivity.this).updateAddressById(defaultFlag, area, address, userName, phone,
                            ""+userId, null, cityCode, province, city, ""+editingAddress.getId(), new ResultCallback() {
                                @Override
                                public void onSuccess(ReturnData data) {

                                }

                                @Override
                                public void onStringResult(String result) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // True shows a toast and closes the screen. False leaves
                                        // it open with no message. A missing "msg" key throws
                                        // JSONException, which is only printed.
                                        boolean msg = json.getBoolean("msg");
                                        if(msg){
                                            showToast("修改地址成功");
                                            finish();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(BpztException e) {

                                }

                                @Override
                                public void onErrorCode(int code) {

                                }
                            });
                }else {
                    LoadingDialogUtil.showLoading(context);
                    // Same argument order as the update call but without the address id.
                    ShopApiClient.getInstance(SetNewAddressActivity.this).addAddress(defaultFlag, area, address, userName, phone,
                            ""+userId, null, cityCode, province, city, new ResultCallback() {
                                @Override
                                public void onSuccess(ReturnData data) {

                                }

                                @Override
                                public void onStringResult(String result) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        boolean msg = json.getBoolean("msg");
                                        if(msg){
                                            showToast("新建地址成功");
                                            finish();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(BpztException e) {

                                }

                                @Override
                                public void onErrorCode(int code) {

                                }
                            });
                }

            }
        });
    }



    /**
     * Parses the JSON text into CityBean with Gson and walks its three levels. Each province adds
     * one entry to provinceNames, cityNameLists, cityIdLists and districtTree. Entries are
     * appended and never cleared, so each call adds another full copy.
     */
    public void loadCityData(String cityData){
        Gson gson = new Gson();
        CityBean cityBean = gson.fromJson(cityData,CityBean.class);
        // Any exception in the loop, such as a null child list, is caught and printed. The lists
        // then hold only the provinces before the failing one, and that province's name may
        // already be in provinceNames without its city lists.
        try {
            tempList = new ArrayList<String>();
            for (int i = 0; i < cityBean.getData().size(); i++) {
                CityBean.DataBean object = cityBean.getData().get(i);
                //得到省名
                String proName  = object.getName();
                provinceNames.add(proName);
                //得到市名列表及对应市编码
                cityDistricts = new ArrayList<List<String>>();
                cityNames = new ArrayList<>();
                cityIds = new ArrayList<>();
                for (int j = 0; j < object.getChilds().size(); j++) {
                    CityBean.DataBean.ChildsBeanX citys = object.getChilds().get(j);
                    String cityName = citys.getName();
                    // The numeric id becomes a string and is stored at the same index as its city
                    // name.
                    String cityCode ="" + citys.getId();
                    cityNames.add(cityName);
                    cityIds.add(cityCode);
                    //得到区县
                    districtNames = new ArrayList<>();
                    for (int k = 0; k < citys.getChilds().size(); k++) {
                        String districtName = citys.getChilds().get(k).getName();
                        districtNames.add(districtName);
                    }
                    // Each city's district list is appended right after its name, keeping
                    // cityDistricts aligned with cityNames.
                    cityDistricts.add(districtNames);
                }
                districtTree.add(cityDistricts);
                cityNameLists.add(cityNames);
                cityIdLists.add(cityIds);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
