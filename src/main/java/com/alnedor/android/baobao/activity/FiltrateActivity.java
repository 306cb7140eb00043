/*
 * Lets the user set a price range, a minimum order quantity, a brand and a city as filters, and
 * returns them to the caller as string extras on a RESULT_OK intent. initData looks up the views
 * and fills the province and city lists from the bundled area.json through parseCityBean. It then
 * hands those lists to the picker, whose callback stores the chosen city name and id. The brand
 * comes back from BrandActivity through onActivityResult with request code 0. The confirm button
 * normalises empty or "全部" inputs, checks the prices and finishes, while cancel only resets the
 * on-screen fields.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.b_2;
import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CityBean;
import com.alnedor.android.baobao.bean.JsonFileReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_filtrate)
public class FiltrateActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;
    private Button backButton;
    private LinearLayout brandLayout;
    private RelativeLayout brandRelativeLayout;
    private LinearLayout regionLayout;
    private RelativeLayout regionRelativeLayout;
    private TextView brandTextView;
    private TextView regionTextView;
    private b_2 pickerView;
    private String selectedProvince;
    private String selectedCity;
    private String selectedValue;
    private IntentFilter brandFilter;

    private TextView cancelTextView;
    private TextView ensureButton;
    private EditText minPriceEditText;
    private EditText maxPriceEditText;
    private EditText minCountEditText;
    private String minPrice;
    private String maxPrice;
    private String minOrder;
    /**
     * Set only when BrandActivity returns RESULT_OK; on confirm it is replaced by "" if the brand
     * label reads "全部".
     */
    private String brandId;
    private String brandName;
    /**
     * Written by the picker callback; on confirm it is replaced by "" if the region label reads
     * "全部".
     */
    private String cityId;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        backButton = (Button) findViewById(R.id.title_back); // 返回按钮
        titleTextView = (TextView) findViewById(R.id.layout_title_text);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        brandRelativeLayout = (RelativeLayout) findViewById(R.id.rl_brand);
        regionLayout = (LinearLayout) findViewById(R.id.ll_region);
        regionRelativeLayout = (RelativeLayout) findViewById(R.id.rl_region);

        brandTextView = (TextView) findViewById(R.id.tv_brand);
        regionTextView = (TextView) findViewById(R.id.tv_region);

        minPriceEditText = (EditText) findViewById(R.id.et_tab3_minprice);
        maxPriceEditText = (EditText) findViewById(R.id.et_tab3_maxprice);
        minCountEditText = (EditText) findViewById(R.id.et_tab3_mincount);

        ensureButton = (TextView) findViewById(R.id.tv_tab3_ensure);
        cancelTextView = (TextView) findViewById(R.id.tv_tab3_cancle);

        titleTextView.setText("筛选");

        // parseCityBean has to fill provinceNames and cityGroups before they are passed to the
        // picker, and the callback below indexes the same lists.
        pickerView = new b_2<>(this);
        parseCityBean(JsonFileReader.getJson(this, "area.json"));
        //省和城市数据
        pickerView.a(provinceNames, cityGroups, true);

        //设置选择的标题
        pickerView.b("选择城市");

        //控制是否循环
        pickerView.a(false, false, false);

        //设置默认选择的项目
        pickerView.a(0, 0, 0);

        //回调
        pickerView.a(new b_2.a_2() {
            @Override
            public void a(int p1, int p2, int p3) {

                // For these six entries the label shows the province name itself, while the id
                // still comes from cityIdGroups.get(p1).get(p2), so choosing 北京 with p2 = 0 shows
                // 北京 and stores the id of its first child.
                if ("北京".equals(provinceNames.get(p1).toString()) ||
                        "上海".equals(provinceNames.get(p1).toString()) ||
                        "天津".equals(provinceNames.get(p1).toString()) ||
                        "重庆".equals(provinceNames.get(p1).toString()) ||
                        "澳门特别行政区".equals(provinceNames.get(p1).toString()) ||
                        "香港特别行政区".equals(provinceNames.get(p1).toString())
                ) {
                    selectedProvince = provinceNames.get(p1).toString();

                    selectedCity = provinceNames.get(p1).toString();
                    cityId = cityIdGroups.get(p1).get(p2);
                    regionTextView.setText(selectedCity);
                } else {
                    // The label and id come from the same indexes in cityGroups and cityIdGroups,
                    // so the two lists must stay aligned province by province and city by city.
                    selectedProvince = provinceNames.get(p1).toString();
                    selectedCity = cityGroups.get(p1).get(p2);
                    cityId = cityIdGroups.get(p1).get(p2);
                    regionTextView.setText(selectedCity);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        brandRelativeLayout.setOnClickListener(this);
        regionRelativeLayout.setOnClickListener(this);

        ensureButton.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:// 返回按钮
                finish();
                break;
            case R.id.rl_brand:
                // Request code 0 is matched in onActivityResult, which reads brandName and brandId
                // from the returned data.
                Intent intentBrand = new Intent(this, BrandActivity.class);
                startActivityForResult(intentBrand, 0);
                break;
            case R.id.rl_region:
                pickerView.d();

                break;
            // Cancel only resets the views. brandId and cityId keep their values, but confirm
            // clears them to "" because both labels read "全部" again.
            case R.id.tv_tab3_cancle:// 取消
                minCountEditText.setText("");
                minPriceEditText.setText("");
                maxPriceEditText.setText("");
                brandTextView.setText("全部");
                regionTextView.setText("全部");
                break;
            case R.id.tv_tab3_ensure:// 确定
                Intent intent_one = new Intent();
                Bundle bundle = new Bundle();
                // Price text is trimmed, so " 12 " is treated as "12" for both the emptiness check
                // and parsing.
                minPrice = minPriceEditText.getText().toString().trim();
                maxPrice = maxPriceEditText.getText().toString().trim();
                boolean isMinPriceEmpty = TextUtils.isEmpty(minPrice);
                boolean isMaxPriceEmpty = TextUtils.isEmpty(maxPrice);
                // If both bounds are empty, the full int range is sent. An empty bound alone is
                // replaced by its end of that range: min "10" with an empty max sends "10" and
                // "2147483647".
                boolean priceEmpty = isMinPriceEmpty && isMaxPriceEmpty;
                if (priceEmpty) {
                    maxPrice = "" + Integer.MAX_VALUE;
                    minPrice = "" + Integer.MIN_VALUE;
                } else {
                    minPrice = isMinPriceEmpty ? "" + Integer.MIN_VALUE : minPrice;
                    maxPrice = isMaxPriceEmpty ? "" + Integer.MAX_VALUE : maxPrice;
                    // Non-numeric text shows a toast and keeps the screen open. Min 5 with
                    // max 3 shows a toast and keeps the screen open.
                    double price;
                    double price1;
                    try {
                        price = Double.parseDouble(minPrice);
                        price1 = Double.parseDouble(maxPrice);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (price > price1) {
                        Toast.makeText(context, "价格应该由低到高", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // An empty minimum order is sent as "0"; any other text is passed on as typed,
                // without parsing.
                minOrder = minCountEditText.getText().toString().trim();
                boolean minOrderEmpty = TextUtils.isEmpty(minOrder);
                if (minOrderEmpty) {
                    minOrder = "0";
                }
                // brandName is read only for the "全部" check; the result carries brandId, not the
                // name.
                brandName = brandTextView.getText().toString().trim();
                if ("全部".equals(brandName)) {
                    brandId = "";
                }

                if ("全部".equals(regionTextView.getText().toString().trim())) {
                    cityId = "";
                }
                // All five values travel as strings under these keys. brandId and cityId are ""
                // when their label reads "全部".
                bundle.putString("minPrice", minPrice);
                bundle.putString("maxPrice", maxPrice);
                bundle.putString("minOrder", minOrder);
                bundle.putString("brandId", brandId);
                bundle.putString("cityId", cityId);
                intent_one.putExtras(bundle);
                setResult(RESULT_OK, intent_one);
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with RESULT_OK is handled; any other result code leaves the previously
        // chosen brand and label in place.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        brandName = data.getStringExtra("brandName");
                        brandId = data.getStringExtra("brandId");
                        brandTextView.setText(brandName);
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * These are parallel lists filled by parseCityBean: index i in provinceNames matches index i
     * in cityGroups, cityIdGroups and areaGroups. Inside each of those, index j is the same city.
     */
    ArrayList<String> provinceNames = new ArrayList<>();
    ArrayList<String> cityNames;
    ArrayList<String> cityIds;
    ArrayList<String> districtNames;
    ArrayList<List<String>> cityGroups = new ArrayList<>();
    ArrayList<List<String>> cityIdGroups = new ArrayList<>();
    ArrayList<List<String>> districtGroups;
    ArrayList<List<List<String>>> areaGroups = new ArrayList<>();
    ArrayList<String> cityNameList;



    /**
     * Parses the whole JSON into a CityBean with Gson, then walks province, city and district,
     * appending one group per province to each parallel list. New inner lists are created for
     * every province and city, so no two groups share storage. Any exception is printed and stops
     * the walk, keeping what was already added, and a second call appends another copy after the
     * first.
     */
    public void parseCityBean(String json) {
        Gson gson = new Gson();
        CityBean cityBeanWhole = gson.fromJson(json, CityBean.class);//获取城市数据（总数据）
        try {
            cityNameList = new ArrayList<>();

            for (int i = 0; i < cityBeanWhole.getData().size(); i++) {//遍历省集合
                CityBean.DataBean dataBean = cityBeanWhole.getData().get(i);

                String proString = dataBean.getName();
                provinceNames.add(proString);//添加省

                districtGroups = new ArrayList<>();

                cityNames = new ArrayList<>();
                cityIds = new ArrayList<>();
                for(int j=0;j<dataBean.getChilds().size();j++){
                    CityBean.DataBean.ChildsBeanX childsBeanX = (dataBean.getChilds().get(j));
                    String city = childsBeanX.getName();//城市
                    // The numeric id is turned into text with + "", so cityIdGroups holds strings
                    // that go straight into the result bundle.
                    String cityid = childsBeanX.getId() + "";//城市id
                    cityNames.add(city);
                    cityIds.add(cityid);
                    districtNames = new ArrayList<>();//市区集合

                    List<CityBean.DataBean.ChildsBeanX.ChildsBean> childList = childsBeanX.getChilds();

                    for (int k = 0; k < childList.size(); k++) {
                        CityBean.DataBean.ChildsBeanX.ChildsBean childsBean = childList.get(k);
                        String aCity = childsBean.getName();
                        districtNames.add(aCity);//添加市区
                    }
                    districtGroups.add(districtNames);//市区集合
                }
                areaGroups.add(districtGroups);
                cityGroups.add(cityNames);//添加城市集合
                cityIdGroups.add(cityIds);//添加城市的ids集合
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads another JSON shape: a top-level array of provinces, each with "name" and a "city"
     * array, and each city with "name" and an "area" string array. It fills provinceNames,
     * cityGroups and areaGroups but not cityIdGroups. Combining it with parseCityBean would
     * therefore shift the index alignment the picker callback depends on.
     */
    public void parseCityJson(String json) {
        try {
            JSONArray proArray = new JSONArray(json);//省

            cityNameList = new ArrayList<>();

            for (int i = 0; i < proArray.length(); i++) {//遍历省集合

                JSONObject proJsonObject = proArray.optJSONObject(i);// 省的JSONObject

                String proString = proJsonObject.getString("name");
                provinceNames.add(proString);//添加省

                JSONArray proArrays = proJsonObject.optJSONArray("city");//每个省的城市集合

                cityNames = new ArrayList<>();
                districtGroups = new ArrayList<>();

                for (int j = 0; j < proArrays.length(); j++) {
                    JSONObject cityJsonObject = proArrays.optJSONObject(j);
                    String city = cityJsonObject.optString("name");//城市
                    cityNames.add(city);//添加城市

                    districtNames = new ArrayList<>();//市区集合
                    JSONArray from = cityJsonObject.optJSONArray("area");
                    for (int k = 0; k < from.length(); k++) {
                        String aCity = from.getString(k);//市区
                        districtNames.add(aCity);//添加市区
                    }
                    districtGroups.add(districtNames);//市区集合
                }
                areaGroups.add(districtGroups);
                cityGroups.add(cityNames);//添加城市集合
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
