/*
 * Shows the user's reward screen: the back button closes it, and the go-index button opens
 * HomePageActivity and closes this one. On start it requests user-centre data for the stored user
 * id through ShopApiClient.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.useraward_activity)
public class UserawardActivity extends BaseActivity {
	@ViewInject(R.id.layout_title_text)
	TextView titleText;

	@ViewInject(R.id.title_back)
	Button backButton;
	Button goIndexButton;
	private String userId;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		titleText.setText("我的奖励");
		// Looked up by hand rather than injected; initListener dereferences this field, so
		// initData has to run before it.
		goIndexButton = (Button) findViewById(R.id.go_index_but);

	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goIndexButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomePageActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from the home
				// page does not return here.
				finish();
			}
		});
	}

	@Override
	protected void initEvent() {

		// The int id is turned into its decimal string, e.g. 42 becomes "42".
		userId = UserPrefs.getInstance(this).getUserId() + "";
		ShopApiClient.getInstance(this).getUserCenter(userId, new ResultCallback() {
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
			public void onStringResult(String string) {
			}
		});

	}

}
