/*
 * Hosts the main screen: five tab groups switch one shared container between five fragments, and
 * on start-up the screen asks the server whether a newer app version exists. initEvent gets the
 * fragment manager, shows the tab given by the launching intent's "intentPosition" extra and
 * starts the version check. showFragment hides every fragment created so far, then adds the chosen
 * one on first use or shows it again, and repaints the tab icons and text colors through
 * updateTabState before committing. The version check stores the parsed reply in updateBean and
 * posts message 0 to updateHandler, which reads that field and opens the upgrade dialog. A second
 * back press within two seconds of the first finishes every activity in ActivityStack.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.apkdownload.AppUpgradeService;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.APPUpdateBean;
import com.alnedor.android.baobao.common.ActivityStack;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.fragment.HomePageFragment_1;
import com.alnedor.android.baobao.fragment.HomePageFragment_2;
import com.alnedor.android.baobao.fragment.HomePageFragment_3;
import com.alnedor.android.baobao.fragment.HomePageFragment_5;
import com.alnedor.android.baobao.fragment.UserFragment;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_tab_fragment01_group)
    private LinearLayout tab1Group;
    @ViewInject(R.id.main_tab_fragment02_group)
    private LinearLayout tab2Group;
    @ViewInject(R.id.main_tab_fragment03_group)
    private LinearLayout tab3Group;
    @ViewInject(R.id.main_tab_fragment04_group)
    private LinearLayout tab4Group;
    /**
     * The fifth tab has only a group view here, with no icon or label field, so selecting position
     * 4 just leaves the four other tabs in their unselected look.
     */
    @ViewInject(R.id.main_tab_fragment05_group)
    private LinearLayout tab5Group;

    @ViewInject(R.id.main_tab_fragment01_image)
    private ImageView tab1Image;
    @ViewInject(R.id.main_tab_fragment02_image)
    private ImageView tab2Image;
    @ViewInject(R.id.main_tab_fragment03_image)
    private ImageView tab3Image;
    @ViewInject(R.id.main_tab_fragment04_image)
    private ImageView tab4Image;

    @ViewInject(R.id.main_tab_fragment01_text)
    private TextView tab1Text;
    @ViewInject(R.id.main_tab_fragment02_text)
    private TextView tab2Text;
    @ViewInject(R.id.main_tab_fragment03_text)
    private TextView tab3Text;
    @ViewInject(R.id.main_tab_fragment04_text)
    private TextView tab4Text;

    /**
     * Each fragment is created lazily on the first selection of its tab and then kept; a null
     * field means that tab has never been shown, which is how hideAllFragments and showFragment
     * decide between hide, add and show.
     */
    private HomePageFragment_1 fragment1;
    private HomePageFragment_2 fragment2;
    private HomePageFragment_3 fragment3;
    private UserFragment userFragment;
    private HomePageFragment_5 fragment5;
    private FragmentManager fragmentManager;
    /**
     * Written in the network callback and read by updateHandler when message 0 arrives, so it is
     * assigned before that message is sent.
     */
    private APPUpdateBean updateBean;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always exceed the two-second window.
     */
    private long lastBackPressTime = 0;
    /**
     * Static cache of the version name, shared by all instances of this activity and filled by
     * getAppVersion on first use.
     */
    public static String appVersion;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // All five groups route to onClick, which tells them apart by view id.
        tab1Group.setOnClickListener(this);
        tab2Group.setOnClickListener(this);
        tab3Group.setOnClickListener(this);
        tab4Group.setOnClickListener(this);
        tab5Group.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // The manager must be set before showFragment, which begins its transaction on it.
        fragmentManager = getSupportFragmentManager();
        // An intent without this extra opens position 0.
        showFragment(getIntent().getIntExtra("intentPosition", 0));
        checkUpdate();
    }

    /**
     * Positions 0 to 4 map to fragment1, fragment2, fragment3, userFragment and fragment5; the tab
     * groups map to them as group01 to 0, group02 to 1, group03 to 2, group04 to 3 and group05 to
     * 4. Any other value leaves every existing fragment hidden and the tab look unchanged, though
     * the transaction is still committed.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first means only the chosen fragment is visible after the commit, whichever one
        // was shown before.
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                // 初始化显示Fragment1的实例
                if (fragment1 == null) {
                    fragment1 = new HomePageFragment_1();
                    // On first use the new instance is added to main_content_viewpager;
                    // hideAllFragments skipped it because the field was still null when it ran.
                    transaction.add(R.id.main_content_viewpager, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new HomePageFragment_2();
                    transaction.add(R.id.main_content_viewpager, fragment2);
                } else {
                    // 如果fragment2不为null，则直接将它显示出来
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new HomePageFragment_3();
                    transaction.add(R.id.main_content_viewpager, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            case 3:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.main_content_viewpager, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
            case 4:
                if (fragment5 == null) {
                    fragment5 = new HomePageFragment_5();
                    transaction.add(R.id.main_content_viewpager, fragment5);
                } else {
                    transaction.show(fragment5);
                }
                break;
        }
        // The icons and colors change at once, while the fragment change takes effect when the
        // fragment manager executes the committed transaction.
        updateTabState(position);
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment，用于对Fragment执行操作的事务
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; null ones were never added to the container.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (fragment5 != null) {
            transaction.hide(fragment5);
        }
    }

    @Override
    public void onClick(View v) {
        // Each group id is mapped to its fragment position, then the same icons and text colors
        // are set that showFragment has just applied through updateTabState for that position, so
        // both places must change together when a tab's look changes.
        switch (v.getId()) {
            case R.id.main_tab_fragment01_group:
                showFragment(0);
                tab1Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home_select));
                tab2Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(getResources().getColor(R.color.themes_color));
                tab2Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab3Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab4Text.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            case R.id.main_tab_fragment02_group:
                showFragment(1);
                tab1Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dingdan_select));
                tab3Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab2Text.setTextColor(getResources().getColor(R.color.themes_color));
                tab3Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab4Text.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            // The fifth tab has no icon or label of its own, so all four visible icons and labels
            // are set to their unselected state.
            case R.id.main_tab_fragment05_group:
                showFragment(4);
                tab1Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab2Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab3Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab4Text.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            case R.id.main_tab_fragment03_group:
                showFragment(2);
                tab1Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_car_select));
                tab4Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab2Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab3Text.setTextColor(getResources().getColor(R.color.themes_color));
                tab4Text.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            case R.id.main_tab_fragment04_group:
                showFragment(3);
                tab1Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mine_select));

                tab1Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab2Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab3Text.setTextColor(getResources().getColor(R.color.color_text_black));
                tab4Text.setTextColor(getResources().getColor(R.color.themes_color));
                break;
        }
    }

    public void updateTabState(int position) {
        // The selected tab gets its _select icon and themes_color text, the others their plain
        // icon and color_text_black; position 4 makes all four plain, and values outside 0 to 4
        // change nothing.
        switch (position) {
            case 0:
                // resources is declared in case 0 but is in scope for the whole switch, so the
                // later cases assign it again instead of declaring it.
                Resources resources = getResources();
                tab1Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_home_select));
                tab2Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(resources.getColor(R.color.themes_color));
                tab2Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab3Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab4Text.setTextColor(resources.getColor(R.color.color_text_black));
                break;
            case 1:
                resources = getResources();
                tab1Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_dingdan_select));
                tab3Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab2Text.setTextColor(resources.getColor(R.color.themes_color));
                tab3Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab4Text.setTextColor(resources.getColor(R.color.color_text_black));
                break;

            case 2:
                resources = getResources();
                tab1Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_car_select));
                tab4Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab2Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab3Text.setTextColor(resources.getColor(R.color.themes_color));
                tab4Text.setTextColor(resources.getColor(R.color.color_text_black));
                break;

            case 3:
                resources = getResources();
                // setImageResource shows the same drawables as the getDrawable calls used in the
                // other cases.
                tab1Image.setImageResource(R.mipmap.icon_home);
                tab2Image.setImageResource(R.mipmap.icon_dingdan);
                tab3Image.setImageResource(R.mipmap.icon_car);
                tab4Image.setImageResource(R.mipmap.icon_mine_select);

                tab1Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab2Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab3Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab4Text.setTextColor(resources.getColor(R.color.themes_color));
                break;
            case 4:
                resources = getResources();
                tab1Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_home));
                tab2Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_dingdan));
                tab3Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_car));
                tab4Image.setImageDrawable(resources.getDrawable(R.mipmap.icon_mine));

                tab1Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab2Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab3Text.setTextColor(resources.getColor(R.color.color_text_black));
                tab4Text.setTextColor(resources.getColor(R.color.color_text_black));
                break;
        }
    }

    /**
     * 连续点击退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is handled, so the matching key-up does not count as a second
        // press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at time 50000 gives 50000 minus 0, above 2000, so the hint is
            // shown and 50000 is stored; a second press at 51200 gives 1200, which falls to the
            // else branch and finishes the activities.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
                // Returning true consumes the press so the default back handling does not close
                // this screen.
                return true;
            } else {
                // Every activity held in ActivityStack is finished, and the event then still goes
                // on to super.dispatchKeyEvent below.
                for (Activity activity : ActivityStack.getInstance().activities) {
                    activity.finish();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //检查更新
    private void checkUpdate() {
        // The version name is sent with everything from its first hyphen on removed; see
        // getAppVersion.
        String version = getAppVersion(context);
        // Without a network connection the check is skipped, so no update is offered on this call.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ShopApiClient.getInstance(context).checkVersion(version, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {

                }

                @Override
                public void onSuccess(ReturnData response) {

                }

                @Override
                public void onStringResult(String response) {
                    try {
                        // The reply must be a JSON object with a string field isUpdate; non-JSON
                        // text or a missing field throws JSONException, which is only printed, so
                        // no dialog appears.
                        JSONObject jsonObject = new JSONObject(response);
                        String isUpdate = jsonObject.getString("isUpdate");
                        if (isUpdate.equalsIgnoreCase("Y")) {
                            // Only when isUpdate equals Y, ignoring case, is the whole reply
                            // mapped onto APPUpdateBean by Gson; it must carry the msg object that
                            // updateHandler reads.
                            Gson gson = new Gson();
                            updateBean = gson.fromJson(response, APPUpdateBean.class);
                            if (updateBean != null && updateBean.getIsUpdate().equalsIgnoreCase("Y")) {
                                // The dialog is opened through updateHandler rather than here, so
                                // handleMessage runs on the looper that was current when the
                                // activity was constructed, the main thread.
                                updateHandler.sendEmptyMessage(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {

                }
            });
        }
    }

    //升级客户端
    private void showUpdateDialog(String description, final String url) {
        // The first listener only dismisses the dialog; the second starts AppUpgradeService with
        // the URL and then dismisses. The description and the cancel and update texts are passed
        // to CustomerDialog together with a null argument as is.
        final CustomerDialog dialog = new CustomerDialog(context);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更新按钮
                Intent intent = new Intent(context, AppUpgradeService.class);
                // The service receives the download address only through this extra; url is final
                // so the listener can capture it.
                intent.putExtra("downloadUrl", url);
                startService(intent);
                dialog.dismiss();
            }
        }, description, null, "取消", "更新");
    }

    // 版本更新的处理
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 0 is handled; other codes are ignored.
            switch (msg.what) {
                case 0:
                    //app不是最新的版本
                    String extMsg = updateBean.getMsg().getDescription();
                    final String url = updateBean.getMsg().getUrl();
                    // TextUtils.isEmpty is true for null or an empty string, so an update flagged
                    // Y without a link shows no dialog.
                    if (!TextUtils.isEmpty(url)) {
                        showUpdateDialog(extMsg, url);
                    }

                    break;
            }
        }
    };

    /**
     * 获取当前应用的版本号
     *
     * @return 当前应用的版本号
     */
    public String getAppVersion(Context context) {
        // The package lookup only happens while the static cache is empty; a NameNotFoundException
        // is printed and leaves appVersion null, which is then returned.
        if (TextUtils.isEmpty(appVersion)) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Everything from the first hyphen on is dropped and the shorter value is cached, e.g.
        // 2.3.1-debug becomes 2.3.1; the check also runs on cached values, where temp[0] can hold
        // no hyphen, so later calls keep it unchanged.
        if (!TextUtils.isEmpty(appVersion) && appVersion.contains("-")) {
            String[] temp = appVersion.split("-");
            appVersion = temp[0];
        }
        return appVersion;
    }
}
