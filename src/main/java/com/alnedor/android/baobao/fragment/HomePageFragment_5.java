/*
 * Shows a list of quick-order entries and opens QuickOrderActivity for the entry the user taps.
 * loadOrderList checks connectivity and requests the list through ShopApiClient. Its
 * onStringResult callback parses the JSON body with Gson into orderList. A non-empty result posts
 * message 0, and the handler then builds a QuickOrderListAdapter over that list on the thread that
 * created the fragment. The item-click listener reads orderList by position, so it relies on the
 * adapter showing that same list. initData must have found listView before initEvent runs and
 * before message 0 arrives.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.QuickOrderActivity;
import com.alnedor.android.baobao.adapter.QuickOrderListAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.QuikOrderlistBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速点单列表界面
 */
public class HomePageFragment_5 extends BaseFragment {

	/**
	 * Replaced as a whole by each successful parse. The handler reads it to build the adapter, and
	 * the click listener reads it to pick the shopId.
	 */
	private List<QuikOrderlistBean> orderList;// 快速点单列表
	private ListView listView;
	private TextView titleText;
	private Button backButton;

	/**
	 * 统一处理UI显示的handler
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {

			// Only what 0 is acted on. It is sent just after orderList is filled, and each time it
			// sets a fresh adapter over the current list.
			switch (msg.what) {
			case 0:

				// 加载列表
				QuickOrderListAdapter quickOrderListAdapter = new QuickOrderListAdapter(
						getActivity(), orderList);
				listView.setAdapter(quickOrderListAdapter);
				quickOrderListAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fast_shop;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

		listView = (ListView) rootView.findViewById(R.id.quik_order_lv);
		titleText = (TextView) rootView.findViewById(R.id.layout_title_text);
		backButton = (Button) rootView.findViewById(R.id.title_back);
		titleText.setText("快速订货");
		backButton.setVisibility(View.GONE);

	}

	@Override
	protected void initListener() {

		loadOrderList();
	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), QuickOrderActivity.class);
				// The position indexes orderList directly, and the shop id is converted to its
				// String form before it goes into the extra.
				intent.putExtra("shopId", orderList.get(position).getShopId()+"");
				startActivity(intent);
			}
		});
	}

	/***
	 * load order list
	 */
	private void loadOrderList() {
		boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
		// Without a connection no request is made; only the network-error alert is shown, and
		// orderList keeps its earlier value.
		if (isNetWorkAvailable) {
			ShopApiClient.getInstance(getActivity()).getCategoryTree(
					new ResultCallback() {

						@Override
						public void onFailure(BpztException ex) {
							 showAlertDialog("数据请求失败");
						}

						@Override
						public void onSuccess(ReturnData data) {
							 showAlertDialog("数据请求失败");

						}

						@Override
						public void onStringResult(String json) {
							// 解析数据，显示
							try {
								// The body must be a JSON object with a boolean "status" and a
								// "data" field that holds a JSON array of orders. A missing key
								// throws JSONException, which is printed and reported to the
								// user.
								JSONObject jsonObject = new JSONObject(json);
								boolean isSuccess = jsonObject
										.getBoolean("status");
								String dataString = jsonObject
										.getString("data");
								// A false "status" shows the failure alert and leaves orderList
								// and the list view as they were.
								if (isSuccess) {
									Gson gson = new Gson();
									orderList = gson
											.fromJson(
													dataString,
													new TypeToken<List<QuikOrderlistBean>>() {
													}.getType());
									// 初始化UI
									if (orderList != null
											&& orderList.size() > 0) {
										if (handler != null) {
											Message m = new Message();
											m.what = 0;
											handler.sendMessage(m);
										}
									}
								} else {
									showAlertDialog("数据请求失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showAlertDialog("数据请求失败");
							}
						}

						@Override
						public void onErrorCode(int code) {

						}
					});
		} else {
			showAlertDialog("网络连接异常");
		}
	}

}
