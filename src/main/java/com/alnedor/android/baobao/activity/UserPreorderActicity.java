/*
 * Loads the items of one preorder for the signed-in user and shows them in a pull-to-refresh list.
 * initEvent reads the preorder id from the intent and the user id from UserPrefs. loadPreorders
 * then calls ShopApiClient when the network is available, and otherwise shows a toast. Of the
 * callback methods only onStringResult acts: it parses the JSON with Gson into OrderBean, keeps
 * the result list in the orders field and posts message 0, and the handler then builds the list
 * adapter, so orders is the state shared between callback and handler.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.UserOrderAdapter2;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.OrderBean;
import com.alnedor.android.baobao.bean.OrderData;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_userpreorder)
public class UserPreorderActicity extends BaseActivity {
	@ViewInject(R.id.layout_title_text)
	private TextView titleText;

	@ViewInject(R.id.title_back)
	private Button backButton;
	@ViewInject(R.id.order_Listview)
	private PullToRefreshListView orderListView;
	private int userId;
	private UserOrderAdapter2 orderAdapter;
	private List<OrderResult> orders;
	/**
	 * Set to this activity in initEvent and used as the Context for preferences, network checks,
	 * the loading dialog and the adapter.
	 */
	private Context context22;
	private int preorderId;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		titleText.setText("我的订单");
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
		context22 = this;
		// A missing extra and an id of 0 both give 0, so preorderId keeps its default of 0 and is
		// still sent in the request.
		if (getIntent().getIntExtra("preorderId", 0) != 0) {
			preorderId = getIntent().getIntExtra("preorderId", 0);
			Logger.error(preorderId + "意向单ID");
		}
		userId = UserPrefs.getInstance(context22).getUserId();
		loadPreorders();
	}

	private void loadPreorders() {
		if (NetworkUtil.isNetworkAvailable(context22)) {
			LoadingDialogUtil.showLoading(context22);
			// Both ids are sent as decimal strings, e.g. preorderId 15 becomes "15".
			ShopApiClient.getInstance(context22).getPreOrderItems(preorderId + "", userId + "", new ResultCallback() {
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
					OrderBean bean = new Gson().fromJson(s, OrderBean.class);
					// Orders are stored only when the response has a data object and a true
					// status; otherwise nothing is posted and the list stays as it was.
					if (bean.getData() != null && bean.isStatus()) {
						OrderData data = bean.getData();
						orders = data.getResult();

						if (handler != null) {
							// Handing the list over through the handler moves the adapter work
							// onto the handler's thread, the one that built the activity.
							Message message =new Message();
							message.what=0;
							handler.sendMessage(message);
						}
					}
				}
			});
		} else {
			showToast("网络连接异常");
		}

	}

	/**
	 * Created with the no-argument constructor, so it is tied to the Looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler=new Handler(){
		 @Override  
         public void handleMessage(Message msg) {   
	        switch (msg.what) {
				case 0:
					// An empty result leaves the list without an adapter.
					if(orders.size()!=0){
						orderAdapter=new UserOrderAdapter2(context22, orders);
						orderListView.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();
					}
					break;
				default:
				 break;
				}
         }
	};

}
