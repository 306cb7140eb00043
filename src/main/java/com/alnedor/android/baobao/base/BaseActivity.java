/*
 * A base for activities that places each subclass layout inside a shared root layout. onCreate
 * inflates activity_base and makes it the window content. After that, the overridden
 * setContentView(int) inflates subclass layouts into its content frame instead of replacing the
 * window. onCreate then runs xUtils view injection, calls the subclass hooks initView, initData,
 * initListener and initEvent in that order, and registers the activity with ActivityStack. The
 * class also provides navigation, toast, alert dialog and single loading dialog helpers, reports
 * onResume and onPause to Umeng analytics, and plays slide animations on back and finish.
 */
package com.alnedor.android.baobao.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.common.ActivityStack;
import com.alnedor.android.baobao.view.dialog.BBDialog;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.xutils.x;

/**
 * Activity基类，抽象类
 */
public abstract class BaseActivity extends FragmentActivity {
	protected LinearLayout baseGroup;
	protected FrameLayout contentFrame;
	protected View rootView;//根View
	/**
	 * Holds the dialog from the latest showLoadingDialog call; it is set to null only when
	 * dismissed while showing.
	 */
	protected BBDialog loadingDialog;//加载提示框
	protected Context context;
	private CustomerDialog customerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明主题设置
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With the window background transparent and the decor background removed, any area the
		// layout leaves undrawn stays transparent.
		getWindow().getDecorView().setBackgroundDrawable(null);
		//初始化root view
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_base,null);
		baseGroup = (LinearLayout)rootView.findViewById(R.id.base_group);
		contentFrame = (FrameLayout)rootView.findViewById(R.id.content);
		// This calls the View overload, not the overridden int overload below, so the root really
		// becomes the window content.
		setContentView(rootView);
		// Set before the init hooks run, so subclasses can use context inside them.
		context=this;
		// Injection runs before initView so injected fields are already bound when the hooks use
		// them.
		x.view().inject(this);
		//注意顺序
		initView();
		initData();
		initListener();
		initEvent();
		// Registration happens only after all four hooks return; if one throws, the activity is
		// never added to the stack.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**功能描述：设置根背景颜色
	 * 参数：color rgb颜色值
	 * @param color
     */
	public void setRootBackgroundColor(String color){
		// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for a string it cannot parse.
		baseGroup.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * 在根View中查找控件，根View为空时返回null
	 */
	protected View findViewSafe(int id){
		// rootView is set in onCreate, so this returns null only before then.
		if(rootView != null){
			return rootView.findViewById(id);
		}else{
			return null;
		}
	}

	/**
	 * 显示窗口
	 */
	public void showAlertDialog(String str) {
		// One CustomerDialog is created on first use and reused for later messages.
		if (customerDialog == null)
			customerDialog = new CustomerDialog(BaseActivity.this);
		customerDialog.AlertMessage(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Only a click on the confirm button closes the dialog; other clicks inside it are
				// ignored.
				if (id == R.id.line_btn_sure)
					customerDialog.dismiss();
			}
		}, str);
	}

	/**
	 * 显示toast
	 * @param str
	 */
	protected void showToast(String str) {
		// Uses the context field, which is null until onCreate has run.
		Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置全透明状态栏。API 19及以上有效
	 * type=true设置为透明，type=false恢复到原来样式
	 */
	@SuppressWarnings("unused")
	private void setTranslucentStatus(boolean type) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		if (type) {
			// OR sets only the translucent-status bit; the AND with its complement below clears
			// only that bit, leaving other window flags unchanged.
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		window.setAttributes(layoutParams);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Subclasses calling setContentView(layoutId) get their layout added to contentFrame.
		// Before onCreate sets contentFrame, the root is null and the inflated layout is not
		// attached anywhere.
		LayoutInflater.from(this).inflate(layoutResID,contentFrame);
	}

	protected abstract void initData();//加載数据

	protected abstract void initListener();//初始化监听器

	protected abstract void initView();//初始化view

	protected abstract void initEvent();//初始化点击事件

	@Override
	protected void onResume() {
		super.onResume();
		// Forces the window content to redraw each time the activity returns to the front.
		getWindow().getDecorView().invalidate();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 页面跳转
	 * @param clz Activity.class
	 */
	protected void navigateTo(Class<?> clz) {
		navigateTo(clz,null);
	}

	/**
	 * 页面跳转
	 * @param clz Activity.class
	 * @param bundle data
     */
	protected void navigateTo(Class<?> clz,Bundle bundle) {
		Intent intent=new Intent(this,clz);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 页面跳转
	 * @param action intent.setAction(xxx)
	 */
	protected void navigateToAction(String action) {
		navigateToAction(action, null);
	}

	/**
    * 页面跳转
    *
    * @param action intent.setAction(xxx)
    * @param bundle data
    */
	protected void navigateToAction(String action, Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.gc();
		// Back navigation and finish both use the same slide-left-in, slide-right-out transition.
		overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 显示loading窗口
	 * @param cancelable 是否可取消
     */
	public void showLoadingDialog(String msg, boolean cancelable){
		// Each call dismisses any earlier dialog that is still showing, then creates a new one.
		dismissLoadingDialog();
		loadingDialog = new BBDialog(context);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setContentTv(msg);
		loadingDialog.show();
	}

	public void onMessage(String message){

	}

	/**
	 * 显示loading窗口
	 * @param cancelable 是否可取消
	 */
	public void showLoadingDialog(boolean cancelable){
		// Uses a fixed default message.
		showLoadingDialog("加载中",cancelable);
	}

	/**
	 * 关闭loading窗口
	 */
	public void dismissLoadingDialog(){
		// A dialog that is no longer showing, for example one the user canceled, is not dismissed
		// or cleared here; its reference stays until the next showLoadingDialog replaces it.
		if(loadingDialog !=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}



}
