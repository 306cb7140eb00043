/*
 * Shows one product's detail page: it loads the product by id, fills the header images, price,
 * rating, SKU, delivery and recent-purchase views, and lets the user favourite the product, share
 * it, call the shop, or open the SKU selector. Network callbacks store the parsed product in
 * productDetail and post a message to handler, and handler does all the view updates on the main
 * thread. Message 0 fills the page; 3 and 4 flip the favourite icons after add or remove succeeds.
 * Scrolling fades the title bar in over the image pager and moves the tab strip between two
 * containers. The two bottom tabs swap lazily created fragments.
 */
package com.alnedor.android.baobao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.PriceListAdapter;
import com.alnedor.android.baobao.adapter.RecentlyBuyAdapter;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.DeleteCollectResponseData;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.fragment.ProductDetailContentFragment;
import com.alnedor.android.baobao.fragment.ProductShopDetailFragment;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.CoustomRelativeLayout;
import com.alnedor.android.baobao.view.FlowIndicator;
import com.alnedor.android.baobao.view.GradationScrollView;
import com.alnedor.android.baobao.view.MyRatingBar;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_detail)
public class ProductDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		GradationScrollView.OnScrollListener, GradationScrollView.ScrollViewListener {

	@ViewInject(R.id.scrollview)
	GradationScrollView scrollView;

	@ViewInject(R.id.tv_good_detail_title_good)
	TextView titleText;

	@ViewInject(R.id.ll_good_detail)
	RelativeLayout titleBarLayout;

	@ViewInject(R.id.detail)
	TextView detailTab;

	@ViewInject(R.id.shops_info)
	TextView shopsInfoTab;

	@ViewInject(R.id.good_detail_callphone_ll)
	LinearLayout callPhoneLayout;

	@ViewInject(R.id.title_bottom_line)
	View titleBottomLine;

	@ViewInject(R.id.my_dot_View)
	FlowIndicator dotIndicator; // 小圆点

	@ViewInject(R.id.product_detail_subject)
	TextView subjectText;

	@ViewInject(R.id.product_detail_star_tv)
	TextView starText;

	@ViewInject(R.id.ratingBar)
	MyRatingBar ratingBar;

	@ViewInject(R.id.product_detail_color_tv)
	TextView colorText;

	@ViewInject(R.id.product_detail_size_tv)
	TextView sizeText;

	@ViewInject(R.id.product_detail_price_lv)
	NoScollListView priceListView;

	/**
	 * Detail image URLs taken from the loaded item; the detail-content fragment needs them before
	 * it can be created.
	 */
	List<String> detailPics;

	/**
	 * Shop data from the loaded product; the shop-info fragment is only created once this is set.
	 */
	ProductComonDetailBean.ShopBean shopBean;

	@ViewInject(R.id.main_top)
	LinearLayout mainTopLayout;

	@ViewInject(R.id.tab_select_ll2)
	LinearLayout tabLayout2;

	@ViewInject(R.id.tab_select_iner2)
	LinearLayout tabInnerLayout;

	@ViewInject(R.id.tab_select_ll1)
	LinearLayout tabLayout1;

	@ViewInject(R.id.detail_bottom_view)
	View detailBottomView;

	@ViewInject(R.id.shops_info_bottom_view)
	View shopsBottomView;

	@ViewInject(R.id.product_detail_saleAmount_tv)
	TextView saleAmountText;

	@ViewInject(R.id.product_detail_info_tv)
	TextView infoText;

	@ViewInject(R.id.product_detail_cityName)
	TextView cityNameText;

	@ViewInject(R.id.product_detail_deliverMethod_tv)
	TextView deliveryMethodText;

	/**
	 * Created on the first switch to tab 1 after the product has loaded, then only hidden and
	 * shown.
	 */
	private Fragment shopFragment;

	private String productId;

	private ProductComonDetailBean productDetail;

	/**
	 * Header image URLs of the loaded item, shared by updateImages, the page dots and
	 * onPageSelected.
	 */
	private List<String> picturePaths;

	private ImageLoader imageLoader;
	/**
	 * Array copy of picturePaths passed whole to the big-picture viewer when a header image is
	 * clicked.
	 */
	private String[] pictureUrls;
	/**
	 * Review count from the satisfaction data. When it is zero, tapping the comment row shows a
	 * toast instead of opening the review list.
	 */
	private int commentCount;
	/**
	 * Total purchase records from the pager data. When it is zero, tapping "more records" shows a
	 * toast instead of opening the list.
	 */
	private int buyRecordCount;

	@ViewInject(R.id.product_detail_deliverDes_tv)
	TextView deliveryDescText;

	@ViewInject(R.id.product_detail_recently_buy_lv)
	NoScollListView recentBuyListView;

	@ViewInject(R.id.product_detail_productType_tv)
	TextView productTypeText;

	@ViewInject(R.id.product_detail_moreBuyRecord_tv)
	TextView moreBuyRecordText;

	@ViewInject(R.id.product_detail_price_tv)
	TextView priceText;

	@ViewInject(R.id.product_detail_mincount_tv)
	TextView minCountText;

	@ViewInject(R.id.product_detail_skuprice_rl)
	RelativeLayout skuPriceLayout;

	@ViewInject(R.id.product_detail_commnet_rl)
	CoustomRelativeLayout commentLayout;

	@ViewInject(R.id.product_detail_collect_ll)
	LinearLayout collectLayout;

	@ViewInject(R.id.product_detail_collect_iv)
	ImageView collectedIcon;

	@ViewInject(R.id.product_detail_uncollect_iv)
	ImageView uncollectedIcon;

	@ViewInject(R.id.product_detail_shop_ll)
	LinearLayout shopLayout;

	@ViewInject(R.id.tv_good_detail_shop_cart)
	Button shopCartButton;

	@ViewInject(R.id.tv_good_detail_buy)
	Button buyButton;

	private int layoutHeight;

	/**
	 * Measured header pager height, set after layout. The title bar is fully opaque once scrolled
	 * past this.
	 */
	private int viewPagerHeight;

	private FragmentManager fragmentManager;

	/**
	 * Last selected header page, sent as the starting position to the big-picture viewer.
	 */
	private int currentPage;

	private Fragment detailFragment;

	@ViewInject(R.id.ll_detail_title_left)
	RelativeLayout backLayout;

	@ViewInject(R.id.iv_good_detai_collect_select)
	ImageView collectSelectedIcon;

	@ViewInject(R.id.iv_good_detai_collect)
	ImageView collectIcon;

	@ViewInject(R.id.iv_good_detai_share)
	ImageView shareIcon;

	private Context context = this;

	private Context activity = this;

	@ViewInject(R.id.product_detail_vp)
	ViewPager imagePager;

	private List<View> imageViews = new ArrayList<View>();

	/**
	 * Mirrors the server's favourite flag. onClick uses it to choose between add and remove.
	 */
	private boolean collected = false;

	/**
	 * Makes the loading dialog appear only on the first detail request, not on the reload after
	 * login.
	 */
	private boolean firstLoad = true;

	@Override
	protected void initData() {
		// Image height from ScreenUtil. initEvent sizes the image pager with it.
		layoutHeight = ScreenUtil.getInstance().getImageHeight(activity);
		// Kept for the tab fragment transactions in showDetailFragment.
		fragmentManager = getSupportFragmentManager();
		imageLoader = new ImageLoader(context);
		// Product id from the launching intent. It is used for every request and passed on to the
		// share, comment and purchase-record screens.
		productId = this.getIntent().getStringExtra("productId");

	}

	@Override
	protected void initView() {
		// Each tab listener carries its own index: 0 for product detail, 1 for shop info.
		detailTab.setOnClickListener(new TabClickListener(0));
		shopsInfoTab.setOnClickListener(new TabClickListener(1));
		// Only highlights the detail tab; its fragment is shown after the product data arrives in
		// handler message 0.
		selectTab(0);
	}

	@Override
	protected void initListener() {
		// The pager's height is only known after layout, so it is read here once rather than in
		// initData.
		imagePager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				titleBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				viewPagerHeight = imagePager.getHeight();

				// The fade listener is attached only after viewPagerHeight is known, so
				// onScrollChanged divides by the measured height.
				scrollView.setScrollViewListener(ProductDetailActivity.this);
			}
		});
		callPhoneLayout.setOnClickListener(this);
		collectSelectedIcon.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		scrollView.setOnScrollListener(this);
		moreBuyRecordText.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		shopCartButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void initEvent() {
		// 加载产品详情
		int userId = UserPrefs.getInstance(activity).getUserId();
		// A logged-in user id goes with the request, presumably so the server can return that
		// user's favourite flag. Otherwise an empty id is sent.
		if (userId != 0) {
			loadProductDetail("" + userId);
		} else {
			this.loadProductDetail("");
		}
		// Full width, with the height computed in initData.
		imagePager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, layoutHeight));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (picturePaths != null && picturePaths.size() > 0) {
			int p = position % picturePaths.size();
			dotIndicator.setSeletion(p);
		} else {
			if (dotIndicator != null) {
				dotIndicator.setSeletion(position);
			}
		}
		currentPage = position;
	}

	@Override
	public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {

		// Title-bar fade. At or above the top everything is transparent. Within the pager height,
		// alpha grows with the scroll: with viewPagerHeight 600 and y 150, scale 0.25 gives alpha
		// 63. Past the pager it is fully opaque and the bottom line appears.
		if (y <= 0) {
			titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
			titleText.setTextColor(Color.argb(0, 1, 24, 28));
			titleBottomLine.setVisibility(View.GONE);
		} else if (y > 0 && y <= viewPagerHeight) {
			titleBottomLine.setVisibility(View.GONE);
			float scale = (float) y / viewPagerHeight;
			float alpha = (255 * scale);
			titleText.setTextColor(Color.argb((int) alpha, 1, 24, 28));
			titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
		} else {
			titleBottomLine.setVisibility(View.VISIBLE);
			titleText.setTextColor(Color.argb(255, 1, 24, 28));
			titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}
	}

	/**
	 * Resets both tabs to gray on white, then colours the chosen tab and shows only its underline
	 * view. Other indexes leave both tabs gray.
	 */
	private void selectTab(int position) {
		int gray = ContextCompat.getColor(context, R.color.color_tab_gray);
		detailTab.setTextColor(gray);
		shopsInfoTab.setTextColor(gray);
		shopsInfoTab.setBackgroundResource(R.color.color_white);
		detailTab.setBackgroundResource(R.color.color_white);
		switch (position) {
		case 0:// 商品详情
			int selectedColor = ContextCompat.getColor(context, R.color.color_tab_drinkRed);
			detailTab.setTextColor(selectedColor);
			detailBottomView.setVisibility(View.VISIBLE);
			shopsBottomView.setVisibility(View.GONE);
			break;
		case 1:
			selectedColor = ContextCompat.getColor(context, R.color.color_tab_drinkRed);
			shopsInfoTab.setTextColor(selectedColor);
			detailBottomView.setVisibility(View.GONE);
			shopsBottomView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Product-dependent actions do nothing until productDetail has loaded.
		switch (v.getId()) {
		case R.id.product_detail_collect_ll:
		case R.id.iv_good_detai_collect_select:
		case R.id.iv_good_detai_collect:
			if (productDetail != null) {
				// Favouriting needs login. Request code 10 comes back in onActivityResult, which
				// reloads the detail so the favourite state is current.
				if (this.isLoggedIn()) {
					if (collected) {
						this.cancelCollectProduct();
					} else {
						this.collectProduct();
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					this.startActivityForResult(intent, 10);
				}
			}
			break;
		case R.id.good_detail_callphone_ll:
			if (productDetail != null) {
				showServiceCallDialog(productDetail.getShop().getMobile());
			}
			break;
		case R.id.product_detail_shop_ll://店铺
			if (productDetail != null) {
				Intent intent = new Intent(context, ShopActivity.class);
				intent.putExtra("shopId", "" + productDetail.getItem().getShopid());
				startActivity(intent);

			}
			break;
		case R.id.tv_good_detail_shop_cart://加入购物车
			if (productDetail != null) {
				// Both the cart and the buy button open the same SKU selector.
				openSkuSelector();
			}
			break;
		case R.id.tv_good_detail_buy://立即购买
			if (productDetail != null) {
				openSkuSelector();
			}
			break;
		case R.id.ll_detail_title_left:
			finish();
			break;
		case R.id.iv_good_detai_share:
			if (productDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putString("productId", productId);
				bundle.putString("title", productDetail.getItem().getSubject());
				bundle.putString("imgUrl", productDetail.getItem().getMainpic());
				navigateTo(ShareActivity.class, bundle);
			}
			break;
		case R.id.product_detail_commnet_rl:
			if (commentCount > 0) {
				Intent intent = new Intent(context, ProductCommentActivity.class);
				intent.putExtra("productId", productId);
				this.startActivity(intent);
			} else {
				// The app context is used for the toast, so it does not hold this activity.
				Toast.makeText(AppContext.getAppContext(), "暂无更多评价", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.product_detail_moreBuyRecord_tv://更多购买记录
			if (buyRecordCount > 0) {
				Intent intent = new Intent(context, RecentlyBuyListActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);
			} else {
				Toast.makeText(AppContext.getAppContext(), "暂无更多购买记录", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private boolean isLoggedIn() {
		return UserPrefs.getInstance(context).hasUserId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialogUtil.dismissLoading();
		// Pending detail messages are dropped and the handler is nulled. The network callbacks
		// check for null before posting, so late responses no longer touch the views.
		if (handler != null) {
			handler.removeMessages(0);
			handler = null;
		}
	}

	/**
	 * 
	 * @see 监听回调事件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login screen started in onClick triggers a reload, now
		// with the new user id.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			int userId = UserPrefs.getInstance(activity).getUserId();
			if (userId != 0) {
				loadProductDetail("" + userId);
			} else {
				this.loadProductDetail("");
			}
		}
	}

	/**
	 * 点击去选择规格 并且跳转到界面
	 */
	private void openSkuSelector() {

		// Copies everything the SKU selector needs into one IntentSkuBean, so that screen does not
		// need the full detail object.
		ProductComonDetailBean.ProductSkuMapVOBean productSkuMapVO = productDetail.getProductSkuMapVO();
		String priceMode = productDetail.getItem().getPricemode();
		IntentSkuBean bean = new IntentSkuBean();
		bean.setProductSkuMapVOBean(productSkuMapVO);
		bean.setRangeList(productDetail.getRangeList());
		bean.setPriceMode(priceMode);
		bean.setShopName(productDetail.getShop().getShopName());
		bean.setUnitNumber(productDetail.getItem().getUnitNumber());
		bean.setProductName(productDetail.getItem().getSubject());
		List<String> picture = productDetail.getItem().getPicture();
		// Only the first picture goes along, and only when the list is non-empty.
		if (picture != null && picture.size() > 0) {
			bean.setProductPicUrl(productDetail.getItem().getPicture().get(0));
		}
		bean.setMerchantId(productDetail.getItem().getMerchantId());
		bean.setShopid(productDetail.getItem().getShopid());
		bean.setProductId(productDetail.getItem().getId());
		bean.setMinOrder(productDetail.getItem().getMinOrder());

		String itemType = productDetail.getItem().getItemtype();
		// "spot" marks the item as in stock and "process" as made to order. Any other type leaves
		// the bean's default.
		if (itemType.equals("spot")) {
			bean.setIsSpot(true);
		} else if (itemType.equals("process")) {
			bean.setIsSpot(false);
		}
		Intent intent = new Intent(context, SKUSelectorActivity.class);
		intent.putExtra("intentSkuBean", bean);
		startActivity(intent);
	}

	// 收藏商品
	private void collectProduct() {
		int userId = UserPrefs.getInstance(context).getUserId();

		// Either network check is enough to send the request. The loading dialog stays up until
		// the response is handled.
		if (NetworkUtil.isNetworkAvailable((Context) this) || NetworkUtil.isNetworkConnected(this)) {
			LoadingDialogUtil.showLoading(context);
			ShopApiClient.getInstance(this).addCollectItem("" + userId, "" + productId,
					productDetail.getItem().getSubject(), "PRODUCT", new ResultCallback() {

						@Override
						public void onSuccess(ReturnData result) {

						}

						@Override
						public void onStringResult(String result) {
							DeleteCollectResponseData data = new Gson().fromJson(result,
									DeleteCollectResponseData.class);
							// On success the icon change goes through handler message 3, so
							// collected and the views change together on the main thread.
							if (data.isStatus()) {
								Message msg = new Message();
								msg.what = 3;
								if (handler != null) handler.sendMessage(msg);
							} else {
								String eMessage = data.getMsg();
								showAlertDialog(eMessage);
							}
						}

						@Override
						public void onFailure(BpztException e) {
							LoadingDialogUtil.dismissLoading();
							showAlertDialog("数据请求失败");
						}

						@Override
						public void onErrorCode(int code) {
							LoadingDialogUtil.dismissLoading();
							showAlertDialog("数据请求失败");
						}
					});
		}
	}

	// 取消收藏

	private void cancelCollectProduct() {
		int userId = UserPrefs.getInstance(context).getUserId();

		if (NetworkUtil.isNetworkAvailable((Context) this) || NetworkUtil.isNetworkConnected(this)) {
			LoadingDialogUtil.showLoading(context);
			ShopApiClient.getInstance(this).batchUpdateItems("" + userId, "PRODUCT",
					"[" + productDetail.getItem().getId() + "]", new ResultCallback() {

						@Override
						public void onSuccess(ReturnData result) {

						}

						@Override
						public void onStringResult(String result) {
							DeleteCollectResponseData data = new Gson().fromJson(result,
									DeleteCollectResponseData.class);
							// On success, handler message 4 flips the icons back and clears
							// collected.
							if (data.isStatus()) {
								Message msg = new Message();
								msg.what = 4;
								msg.obj = data;
								if (handler != null) handler.sendMessage(msg);
							} else {
								String eMessage = data.getMsg();
								showAlertDialog(eMessage);
							}
						}

						@Override
						public void onFailure(BpztException e) {
							LoadingDialogUtil.dismissLoading();
							showAlertDialog("数据请求失败");
						}

						@Override
						public void onErrorCode(int code) {
							LoadingDialogUtil.dismissLoading();
							showAlertDialog("数据请求失败");
						}
					});
		} else {
			showAlertDialog("网络连接异常");
		}
	}

	/**
	 * Click listener for one bottom tab. It remembers the tab index given at creation.
	 */
	public class TabClickListener implements android.view.View.OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;

		}

		@Override
		public void onClick(View v) {
			// Calling onScroll with 1 re-evaluates where the tab strip belongs. If the top area
			// is, say, 400 px below the title bar, 1 < 400 and the strip goes back into
			// tabLayout2.
			onScroll(1);
			selectTab(tabIndex);
			showDetailFragment(tabIndex);

		}

	}

	@Override
	public void onScroll(int y) {
		// Distance the scroll must cover before the top area slides under the title bar. At or
		// beyond it, the tab strip is moved into tabLayout1 so it stays pinned under the title.
		int mainMenuLayoutTab = mainTopLayout.getBottom() - titleBarLayout.getBottom();
		// A zero scroll or a zero distance, as before layout, leaves the strip where it is.
		if (y == 0) {
			return;
		}
		if (mainMenuLayoutTab == 0)
			return;
		if (y >= mainMenuLayoutTab) {
			// 在1中
			if (tabInnerLayout.getParent() != tabLayout1) {
				tabLayout1.setVisibility(View.VISIBLE);
				tabLayout2.removeView(tabInnerLayout);
				tabLayout1.addView(tabInnerLayout);
			}

		} else {
			// 在ll2中
			if (tabInnerLayout.getParent() != tabLayout2) {
				tabLayout1.setVisibility(View.GONE);
				tabLayout1.removeView(tabInnerLayout);
				tabLayout2.addView(tabInnerLayout);
			}
		}
	}

	/**
	 * 显示底部详情
	 */
	public void showDetailFragment(int position) {
		// Every added fragment is hidden first, then the chosen one is either shown or, on first
		// use, created and added into the same container.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (position) {
		case 0:
			if (detailFragment == null) {
				// 为空则创建一个并添加到界面上
				if (detailPics != null && detailPics.size() > 0) {
					detailFragment = new ProductDetailContentFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("detailList", (Serializable) detailPics);
					detailFragment.setArguments(bundle);
					transaction.add(R.id.detail_bottom_ll, detailFragment);
				}
			} else {
				// 不为空则直接将它显示出来
				transaction.show(detailFragment);
			}
			break;
		case 1:
			if (shopFragment == null) {
				// The shop id is sent as a string, built from the item's shop id.
				if (shopBean != null && productDetail != null) {
					shopFragment = new ProductShopDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopInfo", shopBean);
					bundle.putString("shopId", ""+productDetail.getItem().getShopid());
					shopFragment.setArguments(bundle);
					transaction.add(R.id.detail_bottom_ll, shopFragment);
				}
			} else {
				// 不为空则直接将它显示出来
				transaction.show(shopFragment);
			}
			break;
		}
		// The transaction is committed even when nothing was added, in which case it only hides
		// fragments.
		transaction.commit();
	}

	/**
	 * 隐藏已添加的Fragment
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (detailFragment != null) {
			transaction.hide(detailFragment);
		}
		if (shopFragment != null) {
			transaction.hide(shopFragment);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The dialog shows the number with cancel and dial buttons. Dialing uses ACTION_CALL and
	 * starts only if CALL_PHONE is already granted; otherwise the tap just closes the dialog.
	 */
	private void showServiceCallDialog(final String phone) {
		final CustomerDialog dialog = new CustomerDialog(context);
		dialog.AlertMessageDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
			}
		}, "客服电话:" + phone, null, "取消", "拨打");

	}

	/**
	 * Requests the product detail for productId. The userId is passed as a string and is empty
	 * when not logged in.
	 */
	private void loadProductDetail(String userId) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (firstLoad) {
				LoadingDialogUtil.showLoading(context);
				firstLoad = false;
			}
			ShopApiClient.getInstance(this).queryAddress(productId, userId, new ResultCallback() {

				@Override
				public void onSuccess(ReturnData result) {
					// The ReturnData callback only shows the request-failed message. The page is
					// filled from onStringResult.
					showAlertDialog("数据请求失败");
				}

				@Override
				public void onStringResult(String result) {
					try {
						JSONObject object = new JSONObject(result);
						// The response is parsed by hand. The "data" field is re-serialised and
						// mapped with Gson onto the detail bean, and a false status shows the
						// server's "msg".
						Boolean status = object.getBoolean("status");
						if (status) {
							String data = object.getString("data");
							productDetail = new Gson().fromJson(data, ProductComonDetailBean.class);
							// The parsed bean is stored in the field before posting, because
							// handler message 0 reads it from there.
							if (productDetail != null && handler != null) {
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						} else {
							String msg = object.getString("msg");
							showAlertDialog(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(BpztException e) {
					showAlertDialog("数据请求失败");
				}

				@Override
				public void onErrorCode(int code) {
				}
			});

		} else {
			showAlertDialog("网络连接异常");
		}
	}

	private void updateCollectState() {
		// The server flag "Y" in any letter case means favourited; any other value means not.
		if (productDetail.getCollecs().getCollec().equalsIgnoreCase("Y")) {
			collected = true;
		} else {
			collected = false;
		}
		// Two icon pairs are kept in step: the one in the page body and the one in the title bar.
		if (collected) {
			collectedIcon.setVisibility(View.VISIBLE);
			uncollectedIcon.setVisibility(View.GONE);
			collectSelectedIcon.setVisibility(View.VISIBLE);
			collectIcon.setVisibility(View.GONE);
		} else {
			collectedIcon.setVisibility(View.GONE);
			uncollectedIcon.setVisibility(View.VISIBLE);
			collectSelectedIcon.setVisibility(View.GONE);
			collectIcon.setVisibility(View.VISIBLE);
		}

	}

	private void updateRecentBuyList() {
		// The list shows the records returned in this page, while buyRecordCount holds the server
		// total that gates the "more records" link.
		List<ProductComonDetailBean.PagerBean.ListBeanX> recentBuyList = productDetail.getPager().getList();
		buyRecordCount = productDetail.getPager().getTotal();
		RecentlyBuyAdapter adapter = new RecentlyBuyAdapter(context, recentBuyList);
		recentBuyListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void updateDelivery() {
		ProductComonDetailBean.DeliveryBean delivery = productDetail.getDelivery();
		if (delivery != null) {
			String deliveryMethod = delivery.getDeliveryMethod();
			// An empty delivery method keeps the existing text, while an empty description hides
			// its view. Nothing changes when delivery is null.
			if (!TextUtils.isEmpty(deliveryMethod)) {
				deliveryMethodText.setText("配送方式:" + deliveryMethod);
			}
			String deliveryDesc = delivery.getDeliveryDesc();
			if (!TextUtils.isEmpty(deliveryDesc)) {
				deliveryDescText.setText("发货说明：" + deliveryDesc);
			} else {
				deliveryDescText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used when the price mode is not "skuPrice": the tiered price ranges are shown in a list.
	 */
	private void updateRangeList() {
		List<ProductComonDetailBean.RangeListBean> rangeList = productDetail.getRangeList();

		PriceListAdapter adapter = new PriceListAdapter(context, rangeList);
		priceListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private void updateSkuText() {
		ProductComonDetailBean.SkuMapBean sku = productDetail.getSkuMap();
		if (sku != null) {
			List<String> colors = sku.get颜色();
			// Values are joined with a full-width semicolon, for example ["A", "B"] becomes "A；B".
			// An empty or missing list clears the text.
			if (colors != null && colors.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < colors.size(); i++) {
					if (i != 0) {
						buffer.append("；");
					}
					buffer.append(colors.get(i));
				}
				colorText.setText(buffer.toString());
			} else {
				colorText.setText("");
			}
			List<String> sizes = sku.get尺码();
			if (sizes != null && sizes.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < sizes.size(); i++) {
					if (i != 0) {
						buffer.append("；");
					}
					buffer.append(sizes.get(i));
				}
				sizeText.setText(buffer.toString());
			} else {
				sizeText.setText("");
			}
		}
	}

	private void updateImages() {

		// Dots are hidden for a single image and shown for two or more.
		if (picturePaths.size() <= 1) {
			dotIndicator.setVisibility(View.GONE);
		} else {
			dotIndicator.setVisibility(View.VISIBLE);
		}

		// A fresh view list is built on every load, so a reload after login replaces the old pages
		// instead of adding to them.
		imageViews = new ArrayList<View>();
		for (String picturePath : picturePaths) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.loadImageWithPlaceholder(imageView, picturePath, R.mipmap.loding_productlict_small);
			imageViews.add(imageView);
		}
		pictureUrls = new String[picturePaths.size()];
		for (int i = 0; i < pictureUrls.length; i++) {
			pictureUrls[i] = picturePaths.get(i);
		}

		ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(imageViews);
		imagePager.setAdapter(adapter);
		// Removing before adding keeps one registration of this activity as page listener across
		// repeated loads.
		imagePager.removeOnPageChangeListener(this);
		imagePager.addOnPageChangeListener(this);
		// Keeps two pages on each side of the current page attached to the pager.
		imagePager.setOffscreenPageLimit(2);
		dotIndicator.setCount(picturePaths.size());
		dotIndicator.setSeletion(0);
	}

	/**
	 * Pages over a fixed list of ready-made ImageViews, one per picture. Clicking any page opens
	 * the big-picture viewer at the current page.
	 */
	class ProductImagePagerAdapter extends PagerAdapter {
		private List<View> imageViews;

		public ProductImagePagerAdapter(List<View> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getCount() {

			return imageViews != null ? imageViews.size() : 0;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			View view = imageViews.get(position);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ScanBigPictureActivity.class);
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", pictureUrls);
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", currentPage);
					context.startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			return imageViews.get(position);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * Runs every view update posted by the network callbacks: 0 after the detail loads, 3 after
	 * adding a favourite, 4 after removing one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProductComonDetailBean.ItemBean item = productDetail.getItem();
				if (item != null) {
					picturePaths = item.getPicture();
					// The header pager is only built when the item has at least one picture.
					if (picturePaths != null && picturePaths.size() > 0) {
						updateImages();
					}
					String subject = item.getSubject();//商品名字
					subjectText.setText(subject);
					String itemType = item.getItemtype();
					if (itemType.equals("spot")) {
						productTypeText.setText("货物类型：现货");
					} else if (itemType.equals("process")) {
						productTypeText.setText("货物类型：订货");
					}
					saleAmountText.setText("" + item.getSalAmount());
					cityNameText.setText("发货地：" + item.getCityname());
				}
				updateDelivery();

				String star = productDetail.getSatisFaction().getStar();
				// The review count is parsed from the satisfaction data's number string.
				commentCount = Integer.parseInt(productDetail.getSatisFaction().getNum());
				// The rating is cut to one decimal by taking the first character before the dot.
				// For example, "4.56" gives afterDot "56", so the star becomes "4.5"; "4.5" is
				// left as is.
				if (star.contains(".")) {
					String afterDot = star.substring(star.indexOf(".") + 1, star.length());
					if (afterDot.length() > 1) {
						star = star.substring(0, 1) + "." + afterDot.substring(0, 1);
					}
				}
				starText.setText(star);
				ratingBar.setClickable(false);
				ratingBar.setFocusable(false);
				ratingBar.setStar(Float.parseFloat(star));

				updateSkuText();
				// In "skuPrice" mode a single price with two decimals and the minimum order are
				// shown. Any other mode hides that row and lists the price ranges instead.
				if (item.getPricemode().equalsIgnoreCase("skuPrice")) {
					skuPriceLayout.setVisibility(View.VISIBLE);
					String price2 = NumberFormatUtil.formatTwoDecimals(item.getPrice());
					priceText.setText(price2);
					minCountText.setText(item.getMinOrder() + "件起订");
				} else {
					skuPriceLayout.setVisibility(View.GONE);
					updateRangeList();
				}

				detailPics = item.getDetailPics();
				// detailPics is set just before this call, so the detail fragment can be created
				// with its images.
				showDetailFragment(0);

				updateRecentBuyList();

				// shopBean is set here, so the shop tab can only build its fragment after this
				// message.
				shopBean = productDetail.getShop();

				updateCollectState();
				// Scrolls one pixel down after the page is filled.
				scrollView.smoothScrollTo(0, 1);
				break;
			case 3:
				collectedIcon.setVisibility(View.VISIBLE);
				uncollectedIcon.setVisibility(View.GONE);
				collectSelectedIcon.setVisibility(View.VISIBLE);
				collectIcon.setVisibility(View.GONE);
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				// Kept in step with the icons, so the next tap removes the favourite.
				collected = true;
				break;
			case 4:
				collectedIcon.setVisibility(View.GONE);
				uncollectedIcon.setVisibility(View.VISIBLE);
				collectSelectedIcon.setVisibility(View.GONE);
				collectIcon.setVisibility(View.VISIBLE);
				Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
				// Cleared here, so the next tap adds the favourite again.
				collected = false;
				break;

			default:
				break;

			}
		}
	};
}
