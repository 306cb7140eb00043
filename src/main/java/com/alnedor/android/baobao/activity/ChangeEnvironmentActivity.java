/*
 * Switches the server environment and restarts at the home page. Each button writes its own suffix
 * into the static Constants.envSuffix, which is shared with later code, then opens
 * HomePageActivity; this screen stays on the back stack.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.common.Constants;

import org.xutils.view.annotation.ContentView;

/**
 * 环境切换
 */
@ContentView(R.layout.change_environment)
public class ChangeEnvironmentActivity extends BaseActivity {

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {


		Button onLine = (Button)findViewById(R.id.online) ;
		Button offLine = (Button)findViewById(R.id.offline) ;

		onLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The suffix is written before the home page starts, so the value is already in
				// place when it opens.
				Constants.envSuffix = "";
				Intent intent = new Intent(ChangeEnvironmentActivity.this , HomePageActivity.class) ;
				startActivity(intent);
			}
		});

		offLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "-test" replaces whatever suffix was set before.
				Constants.envSuffix = "-test";
				Intent intent = new Intent(ChangeEnvironmentActivity.this , HomePageActivity.class) ;
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initEvent() {

	}

}
