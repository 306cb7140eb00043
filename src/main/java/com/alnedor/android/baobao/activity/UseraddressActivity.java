/*
 * Lists the signed-in user's delivery addresses and, when started with "comeFromOrder" true, works
 * as a picker that returns the tapped address to the caller. onResume calls loadAddresses each
 * time, so addresses added through SetNewAddressActivity appear on return. The response is parsed
 * by JsonUtils into AddressReturn: an empty list shows the no-address layout at once, while a
 * non-empty list goes through handler message 0, which swaps the layouts and builds an
 * AddressAdapter. This activity is the adapter's empty listener, so onListEmpty switches back to
 * the no-address layout when the adapter reports an empty list.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.AddressAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.AddressReturn;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.util.JsonUtils;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_useraddress)
public class UseraddressActivity extends BaseActivity implements AddressAdapter.OnAddressListEmptyListener {
	@ViewInject(R.id.layout_title_text)
	TextView titleText;

	@ViewInject(R.id.title_back)
	Button backButton;
	AddressAdapter.OnAddressListEmptyListener emptyListener;
	@ViewInject(R.id.go_set_adress)
	private Button addAddressButton;

	@ViewInject(R.id.go_set_adress1)
	private Button addAddressButton2;

	@ViewInject(R.id.no_address_lay)
	private LinearLayout noAddressLayout;
	@ViewInject(R.id.ListViewLay)
	private LinearLayout addressListLayout;
	@ViewInject(R.id.address_Lv)
	private ListView addressListView;
	private List<UserAddress> addresses;

	private Context context23;
	private int userId;
	private AddressAdapter adapter;
	private boolean comeFromOrder;// 是否为下订单处处选择地址

	@Override
	protected void initView() {
		// Defaults to false, in which case tapping an address does nothing.
		comeFromOrder = getIntent().getBooleanExtra("comeFromOrder", false);
	}

	@Override
	protected void initData() {
		titleText.setText("我的收货地址");
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initEvent() {
		context23 = this;
		userId = UserPrefs.getInstance(this).getUserId();
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the list from the latest load; position indexes it directly because the
				// adapter is built from the same list.
				UserAddress userAddress = addresses.get(position);
				if (comeFromOrder) {
					// The launching intent is reused as the result, with the chosen address added
					// under "selectAddress" and RESULT_OK set before the screen closes.
					Intent intent = getIntent();
					intent.putExtra("selectAddress", userAddress);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			}
		});
		addAddressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both add buttons open the same screen without asking for a result, because
				// onResume reloads the list on return.
				navigateTo(SetNewAddressActivity.class);

			}
		});
		addAddressButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(SetNewAddressActivity.class);
			}
		});
	}

	private void loadAddresses() {
		LoadingDialogUtil.showLoading(context23);
		// Fetches from ApiUrls.addressesUrlB; only onStringResult handles the reply.
		ApiClient.getInstance(this).get(ApiUrls.addressesUrlB, new ResultCallback() {

			@Override
			public void onSuccess(ReturnData r) {

			}

			@Override
			public void onFailure(BpztException e) {

			}

			@Override
			public void onErrorCode(int code) {

			}

			@Override
			public void onStringResult(String s) {
				AddressReturn ar = JsonUtils.parseObject(s, AddressReturn.class);
				// When isMsg is false nothing changes on screen, so the previous layout stays
				// visible.
				if (ar.isMsg()) {
					addresses = ar.getAddrs();
					if (addresses.size() == 0) {
						noAddressLayout.setVisibility(View.VISIBLE);
						addressListLayout.setVisibility(View.GONE);
					} else {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				noAddressLayout.setVisibility(View.GONE);
				addressListLayout.setVisibility(View.VISIBLE);
				// A new adapter is created on every load, replacing the previous one.
				adapter = new AddressAdapter(UseraddressActivity.this, addresses);
				adapter.setEmptyListener(UseraddressActivity.this);
				addressListView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs when the screen first appears, and this is the only caller of loadAddresses.
		loadAddresses();

	}

	@Override
	public void onListEmpty() {
		// The same layout switch as the empty-response case in loadAddresses.
		noAddressLayout.setVisibility(View.VISIBLE);
		addressListLayout.setVisibility(View.GONE);
	}

}
