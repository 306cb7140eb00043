/*
 * Shows the review screen for one product, whose id arrives as the "productId" intent extra.
 * initEvent reads the id and calls loadComments, whose network callback parses the JSON with Gson
 * into commentData and posts message 0 to handler. handleMessage then fills the score summary and
 * the tab counts, stores commentList and selects tab 0. Each of the four tabs is a
 * CommentListFragment, created the first time its tab is picked and afterwards only hidden or
 * shown. TabClickListener keeps the fragment, the sliding indicator, the label colours and
 * currentTab in step.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.ProductCommentListBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.fragment.CommentListFragment;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.MyRatingBar;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 评价列表
 *
 */
@ContentView(R.layout.product_comment_list)
public class ProductCommentActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_back)
	Button titleBack;
	@ViewInject(R.id.layout_title_text)
	TextView titleText;

	//滑动标题等相关
	private int screenWidth ;
	@ViewInject(R.id.img_tab_now)
	ImageView tabIndicator;
	@ViewInject(R.id.comment_first)
	TextView firstTab;
	@ViewInject(R.id.comment_second)
	TextView secondTab;
	@ViewInject(R.id.comment_third)
	TextView thirdTab;
	@ViewInject(R.id.comment_fourth)
	TextView fourthTab;
	private Context context = ProductCommentActivity.this;
	/**
	 * Quarter of the screen width: the indicator's width and the step of every indicator
	 * animation.
	 */
	private int tabWidth = 0;
	//当前在哪个Tab
	private int currentTab = 0;

	//fragments
	private CommentListFragment firstFragment;
	private CommentListFragment secondFragment;
	private CommentListFragment thirdFragment;
	private CommentListFragment fourthFragment;
	private FragmentManager fragmentManager ;

	//评分相关
	@ViewInject(R.id.comment_all_score_tv)
	TextView allScoreTv;
	@ViewInject(R.id.comment_ratingBar)
	MyRatingBar ratingBar;
	@ViewInject(R.id.comment_desc_score_tv)
	TextView descScoreTv;
	@ViewInject(R.id.comment_service_score_tv)
	TextView serviceScoreTv;
	@ViewInject(R.id.comment_speed_score_tv)
	TextView speedScoreTv;
	@ViewInject(R.id.comment_desc_percent_tv)
	TextView descPercentTv;
	@ViewInject(R.id.comment_service_percent_tv)
	TextView servicePercentTv;
	@ViewInject(R.id.comment_speed_percent_tv)
	TextView speedPercentTv;
	@ViewInject(R.id.comment_desc_percent_iv)
	ImageView descPercentIv;
	@ViewInject(R.id.comment_service_percent_iv)
	ImageView servicePercentIv;
	@ViewInject(R.id.comment_speed_percent_iv)
	ImageView speedPercentIv;
	/**
	 * Set from the network callback thread and read later in handleMessage; message 0 is sent only
	 * after this is assigned and its msg is "OK".
	 */
	private ProductCommentListBean commentData;
	/**
	 * Passed only to the first fragment, and only when that fragment is created, so a tab 0
	 * fragment built before this is filled keeps no list.
	 */
	private List<ProductCommentListBean.ItemsBean.CommentListBean> commentList;
	private String productId;



	@Override
	protected void initView() {
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initData() {
		//标题
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);
		titleText.setVisibility(View.GONE);
		//滑动标题相关
		screenWidth = ScreenUtil.getInstance().getScreenWidth(context);
		// For a 1080 px screen the indicator and each animation step are 270 px wide.
		tabWidth = screenWidth/4 ;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
		params.width = tabWidth ;
		// Because tabWidth equals screenWidth/4, this margin works out to 0, so the indicator
		// starts flush left under the first tab.
		params.leftMargin = (screenWidth/4-tabWidth)/2 ;
		// Highlights the first tab's label to match currentTab's starting value of 0.
		updateTabColors(0);
	}

	@Override
	protected void initListener() {
		// The index passed to each listener is the tab number that selectTab, animateTabIndicator
		// and updateTabColors expect.
		firstTab.setOnClickListener(new TabClickListener(0));
		secondTab.setOnClickListener(new TabClickListener(1));
		thirdTab.setOnClickListener(new TabClickListener(2));
		fourthTab.setOnClickListener(new TabClickListener(3));
	}

	@Override
	protected void initEvent() {
		productId = getIntent().getStringExtra("productId");
		loadComments(productId);
	}

	private void loadComments(String productId){
		boolean isNetConnect = NetworkUtil.isNetworkAvailable(context);
		// With no connection no request is made and only the alert is shown, so the scores and
		// tabs stay at their layout defaults.
		if (isNetConnect){
			LoadingDialogUtil.showLoading(context);
			// page and pageSize are sent as strings; the request always asks for the first page of
			// 20.
			ShopApiClient.getInstance(context).getProductReviews(productId, "" + page,
					"" + pageSize, "", new ResultCallback() {
						@Override
						public void onErrorCode(int code) {

						}

						@Override
						public void onFailure(BpztException exception) {
							showAlertDialog("数据请求失败");
						}

						@Override
						public void onSuccess(ReturnData result) {
							showAlertDialog("数据请求失败");
						}

						@Override
						public void onStringResult(String response) {
							// An empty response is ignored without any dialog.
							if (!TextUtils.isEmpty(response)) {
								commentData = new Gson().fromJson(response, ProductCommentListBean.class);
								// The match ignores case, so "ok" is accepted too.
								if (commentData.getMsg().equalsIgnoreCase("OK")) {
									// The UI is updated through handler rather than from this
									// callback, so view changes run on the thread that owns the
									// handler.
									if (handler != null) {
										Message msg = new Message();
										msg.what = 0;
										handler.sendMessage(msg);
									}
								} else {
									showAlertDialog(commentData.getMsg());
								}
							}
						}
					});
		}else {
			showAlertDialog("网络连接异常");
		}
	}

	private String page = "1";
	String pageSize = "20";
	String filterTag = "";
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper and handleMessage can touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// When items is null nothing is drawn and no tab is selected, leaving the
					// comment area empty.
					ProductCommentListBean.ItemsBean itemsData = commentData.getItems();
					//评分相关
					if (itemsData != null) {
						ProductCommentListBean.ItemsBean.SatisfactionBean satisfactionData = itemsData.getSatisfaction();
						double allScore = satisfactionData.getSumStar();
						String allScoreValue = NumberFormatUtil.formatOneDecimal(allScore);
						allScoreTv.setText(allScoreValue);
						// The bar shows the overall score and is made non-clickable so it works
						// only as a display.
						ratingBar.setStar((float) allScore);
						ratingBar.setClickable(false);
						double descScore = satisfactionData.getSumDescriptionMatch();
						descScoreTv.setText(NumberFormatUtil.formatOneDecimal(descScore));
						double serviceScore = satisfactionData.getSumServiceAttitude();
						serviceScoreTv.setText(NumberFormatUtil.formatOneDecimal(serviceScore));
						double speedScore = satisfactionData.getSumArriveSpeed();
						speedScoreTv.setText(NumberFormatUtil.formatOneDecimal(speedScore));
						// Each sub-score is shown as its percentage difference from the overall
						// score, paired with an up or down arrow.
						descPercentTv.setText(formatPercent(allScore, descScore));
						servicePercentTv.setText(formatPercent(allScore, serviceScore));
						speedPercentTv.setText(formatPercent(allScore, speedScore));
						setArrowImage(allScore, descScore, descPercentIv);
						setArrowImage(allScore, serviceScore, servicePercentIv);
						setArrowImage(allScore, speedScore, speedPercentIv);
						//滑动Tab
						secondTab.setText("五四星(" + itemsData.getGoodCommentCount() + ")");
						thirdTab.setText("三星(" + itemsData.getMediumCommentCount() + ")");
						fourthTab.setText("一二星(" + itemsData.getBadCommentCount() + ")");
						//评论列表
						commentList = itemsData.getCommentList();
						// Creates the first tab's fragment now that commentList is set; currentTab
						// is already 0, so no animation is needed.
						selectTab(0);
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Computes how far other lies above or below all as a percent. Example: all 4.0 and other 4.4
	 * give a ratio of 1.1; minus 1 is 0.1, rounded to four places and then scaled by 100 to 10
	 * before the two-decimal format adds "%". Values below all come out negative. If all is 0,
	 * double division makes the ratio infinite or NaN.
	 */
	private String formatPercent(double all, double other){
		String result = null;
		double d = other/all;
		String v = NumberFormatUtil.formatFourDecimals(d-1);
		double v2 = Double.parseDouble(v);
		result = NumberFormatUtil.formatTwoDecimals(v2*100) + "%";
		return result;
	}

	private void setArrowImage(double all, double other, ImageView view){
		// Only a strictly greater score shows the up arrow; an equal score shows the down arrow.
		if (other > all){
			view.setImageResource(R.drawable.icon_arrow_up);
		}else {
			view.setImageResource(R.drawable.icon_arrow_down);
		}
	}

	/**
	 * Hiding every fragment and then adding or showing the chosen one in a single transaction
	 * leaves exactly one tab visible. An index outside 0 to 3 commits with all fragments hidden.
	 */
	public void selectTab(int i) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (i) {
			case 0:
				if (firstFragment == null) {
					firstFragment = new CommentListFragment();
					Bundle b = new Bundle();
					// The "position" values 1 to 4 tell each fragment which filter it represents.
					b.putInt("position", 1);//所有
					b.putSerializable("data", (Serializable)commentList);
					b.putString("productId", productId);
					firstFragment.setArguments(b);
					fragmentTransaction.add(R.id.comment_ll, firstFragment);
				}else {
					fragmentTransaction.show(firstFragment);
				}
				break;
			case 1:
				if (secondFragment == null) {
					secondFragment = new CommentListFragment();
					Bundle b2 = new Bundle();
					b2.putInt("position", 2);//五四星
					b2.putString("productId", productId);
					// Tabs 1 to 3 get only the product id and no preloaded list.
					secondFragment.setArguments(b2);
					fragmentTransaction.add(R.id.comment_ll, secondFragment);
				}else {
					fragmentTransaction.show(secondFragment);
				}
				break;
			case 2:
				if (thirdFragment == null) {
					thirdFragment = new CommentListFragment();
					Bundle b3 = new Bundle();
					b3.putInt("position", 3);//三星
					b3.putString("productId", productId);
					thirdFragment.setArguments(b3);
					fragmentTransaction.add(R.id.comment_ll, thirdFragment);
				}else {
					fragmentTransaction.show(thirdFragment);
				}
				break;
			case 3:
				if (fourthFragment == null) {
					fourthFragment = new CommentListFragment();
					Bundle b4 = new Bundle();
					b4.putInt("position", 4);//一二星
					b4.putString("productId", productId);
					fourthFragment.setArguments(b4);
					fragmentTransaction.add(R.id.comment_ll, fourthFragment);
				}else {
					fragmentTransaction.show(fourthFragment);
				}
				break;
			default:break;
		}
		fragmentTransaction.commit();
	}
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (firstFragment != null) {
			fragmentTransaction.hide(firstFragment);
		}
		if (secondFragment != null) {
			fragmentTransaction.hide(secondFragment);
		}
		if (thirdFragment != null) {
			fragmentTransaction.hide(thirdFragment);
		}
		if (fourthFragment != null) {
			fragmentTransaction.hide(fourthFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			default:break;
		}
	}

	/**
	 * Moves the indicator from currentTabNow*tabWidth to tab*tabWidth; for example from tab 1 to
	 * tab 3 with tabWidth 270 it slides from 270 to 810. Because setFillAfter keeps the end
	 * position, each new animation has to start from the previous tab's absolute offset rather
	 * than from zero. When both indexes match, nothing runs.
	 */
	private void animateTabIndicator(final int currentTabNow, final int tab){
		Animation anim = null ;
		if( currentTabNow != tab ){
			if(currentTabNow==0 && tab==1){
				anim = new TranslateAnimation(0, tabWidth, 0, 0);
			}else if( currentTabNow==0 && tab==2){
				anim = new TranslateAnimation(0, tabWidth*2, 0, 0 );
			}else if( currentTabNow==0&& tab==3){
				anim = new TranslateAnimation(0, tabWidth*3, 0, 0);
			}else if( currentTabNow==1&& tab==0){
				anim = new TranslateAnimation(tabWidth, 0, 0, 0);
			}else if( currentTabNow==1&& tab==2){
				anim = new TranslateAnimation(tabWidth, tabWidth*2, 0, 0);
			}else if( currentTabNow==1&& tab==3){
				anim = new TranslateAnimation(tabWidth, tabWidth*3, 0, 0);
			}else if( currentTabNow==2&& tab==0){
				anim = new TranslateAnimation(tabWidth*2, 0, 0, 0);
			}else if( currentTabNow==2&& tab==1){
				anim = new TranslateAnimation(tabWidth*2, tabWidth, 0, 0);
			}else if( currentTabNow==2&& tab==3){
				anim = new TranslateAnimation(tabWidth*2, tabWidth*3, 0, 0);
			}else if( currentTabNow==3&& tab==0){
				anim = new TranslateAnimation(tabWidth*3, 0, 0, 0);
			}else if( currentTabNow==3&& tab==1){
				anim = new TranslateAnimation(tabWidth*3, tabWidth, 0, 0);
			}else if( currentTabNow==3&& tab==2){
				anim = new TranslateAnimation(tabWidth*3, tabWidth*2, 0, 0);
			}
			if (anim != null){
				anim.setFillAfter(true);
				// The slide lasts 150 ms.
				anim.setDuration(150);
				tabIndicator.startAnimation(anim);
			}
		}
	}

	/**
	 * Resets all four labels to gray and then colours only tab i; an index outside 0 to 3 leaves
	 * every label gray.
	 */
	private void updateTabColors(int i){
		firstTab.setTextColor(ContextCompat.getColor(context,R.color.color_tab_gray));
		secondTab.setTextColor(ContextCompat.getColor(context,R.color.color_tab_gray));
		thirdTab.setTextColor(ContextCompat.getColor(context,R.color.color_tab_gray));
		fourthTab.setTextColor(ContextCompat.getColor(context,R.color.color_tab_gray));
		switch (i) {
			case 0:
				firstTab.setTextColor(ContextCompat.getColor(context,R.color.color_comment_dengji));
				break;
			case 1:
				secondTab.setTextColor(ContextCompat.getColor(context,R.color.color_comment_dengji));
				break;
			case 2:
				thirdTab.setTextColor(ContextCompat.getColor(context,R.color.color_comment_dengji));
				break;
			case 3:
				fourthTab.setTextColor(ContextCompat.getColor(context,R.color.color_comment_dengji));
				break;
			default:break;
		}
	}

	/**
	 * Binds one tab index to a click. The tab index lives in index, and the old currentTab has to
	 * be read by animateTabIndicator before it is replaced.
	 */
	public class TabClickListener implements View.OnClickListener{

		private int index=0;
		public TabClickListener(int i) {
			index = i ;
		}
		@Override
		public void onClick(View v) {
			// The fragment switch happens first; the animation and colour updates follow and do
			// not depend on it.
			selectTab(index);
			switch (index) {
				case 0:
					// Passing the old currentTab lets the slide start from where the indicator was
					// left.
					animateTabIndicator(currentTab, 0);
					currentTab = 0 ;
					updateTabColors(0);
					break;
				case 1:
					animateTabIndicator(currentTab, 1);
					currentTab = 1 ;
					updateTabColors(1);
					break;
				case 2:
					animateTabIndicator(currentTab, 2);
					currentTab = 2 ;
					updateTabColors(2);
					break;
				case 3:
					animateTabIndicator(currentTab, 3);
					currentTab = 3 ;
					updateTabColors(3);
					break;
				default:
					break;
			}
		}
	}

}
