/*
 * Shows the signed-in user's profile header and five order-status counters, and sends taps on its
 * rows to other screens. Login state is read again each time from the user id in UserPrefs, where
 * 0 means signed out. onResume either resets the header and counters to placeholders or starts two
 * requests. loadUserInfo stores userId and fills the name and avatar. loadOrderCount sends that
 * same userId, parses the counts into ordNum and posts a message so that messageHandler paints the
 * counters. Logout asks for confirmation, calls the server, and clears local user data only when
 * the reply says it succeeded.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.AboutOurActivity;
import com.alnedor.android.baobao.activity.HomePageActivity;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.activity.MyCollectsActivity;
import com.alnedor.android.baobao.activity.MyIntentOrderActivity;
import com.alnedor.android.baobao.activity.ProblemUserActivity;
import com.alnedor.android.baobao.activity.UserOrderActivity;
import com.alnedor.android.baobao.activity.UserawardActivity;
import com.alnedor.android.baobao.activity.UsermeansActivity;
import com.alnedor.android.baobao.activity.UsermsgActicity;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.OrdNum;
import com.alnedor.android.baobao.bean.UserDatas;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.view.dialog.BaoBaoDiaLog;
import com.alnedor.android.baobao.view.dialog.BaoBaoInterface;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the single click listener for every tappable view, and onClick tells the views
 * apart by their id.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private TextView telText; //用户昵称
    private TextView logoutText; //退出登录
    private ImageView meansImage; // 头像
    private LinearLayout orderLayout; // 我的订单父布局

    private LinearLayout pendingLayout;//待付款
    private TextView waitPayText; // 待付款个数
    private LinearLayout waitSendLayout;//待发货
    private TextView waitSendText; // 待发货个数
    private LinearLayout waitReceiveLayout;//待收货
    private TextView waitClaimText; // 待收货个数
    private LinearLayout waitReviewLayout;//待评价
    private TextView waitCommentText; // 待评论个数
    private LinearLayout refundLayout;//退换货
    private TextView exchangeText; // 退换货个数

    private LinearLayout meansLayout;//头像布局

    private LinearLayout msgLayout;//消息
    private LinearLayout rewardLayout;//奖励
    private LinearLayout ideaBackLayout;//意见反馈
    private LinearLayout aboutLayout;//关于我们

    /**
     * Holds the last profile parsed from the user request; each successful reply replaces it, and
     * it is read only inside that same reply.
     */
    private UserDatas userData;
    /**
     * Copied from UserPrefs at the start of loadUserInfo and sent as a string by both requests, so
     * a value of 5 goes out as "5".
     */
    private int userId = 0;
    /**
     * Written by the order-count reply and read by messageHandler, so it must be assigned before
     * the message is sent.
     */
    private OrdNum ordNum;
    /**
     * A new dialog is built on every 401 or 403 reply, so this field refers only to the most
     * recent prompt.
     */
    private BaoBaoDiaLog loginDialog;
    private String cachedValue;

    private LinearLayout collectLayout; //我的收藏
    private LinearLayout myIntentOrderLayout;//我的意向单


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Binds every view field from rootView. Later methods use these fields without null checks, so
     * each id must exist in fragment_user.
     */
    @Override
    protected void initData() {

        telText = (TextView) rootView.findViewById(R.id.user_tel);
        logoutText = (TextView) rootView.findViewById(R.id.out_log);

        waitPayText = (TextView) rootView.findViewById(R.id.user_daifu);
        waitSendText = (TextView) rootView.findViewById(R.id.user_faing);
        waitClaimText = (TextView) rootView.findViewById(R.id.user_shou);
        waitCommentText = (TextView) rootView.findViewById(R.id.user_ping);
        exchangeText = (TextView) rootView.findViewById(R.id.user_tui);

        meansImage = (ImageView) rootView.findViewById(R.id.user_meansIv);
        meansLayout = (LinearLayout) rootView.findViewById(R.id.user_means);
        pendingLayout = (LinearLayout) rootView.findViewById(R.id.user_daiLay);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.about_our);
        msgLayout = (LinearLayout) rootView.findViewById(R.id.new_Lay);
        ideaBackLayout = (LinearLayout) rootView.findViewById(R.id.idea_back);
        rewardLayout = (LinearLayout) rootView.findViewById(R.id.user_reward);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.user_order);
        waitSendLayout = (LinearLayout) rootView.findViewById(R.id.daifa);
        waitReceiveLayout = (LinearLayout) rootView.findViewById(R.id.daishou);
        waitReviewLayout = (LinearLayout) rootView.findViewById(R.id.daiping);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.tuihuan);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.uset_collect_ll); // 我的收藏
        myIntentOrderLayout = (LinearLayout) rootView.findViewById(R.id.uset_my_intent_order); // 我的意向单

    }

    /**
     * Left empty; listeners are attached in initEvent instead.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }

    /**
     * 获取个人中心个人信息
     */
    private void loadUserInfo() {

        // Refreshes userId before the request is sent; loadOrderCount, called right after this in
        // onResume, relies on the value set here.
        userId = UserPrefs.getInstance(getActivity()).getUserId();

        // Only the raw string reply and the error code are handled; onSuccess and onFailure do
        // nothing.
        ShopApiClient.getInstance(getActivity()).getUserCart(userId + "", new ResultCallback() {
            @Override
            public void onSuccess(ReturnData re) {

            }

            @Override
            public void onStringResult(String result) {
                // A reply that arrives once the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    Gson gson = new Gson();

                    // getBoolean throws JSONException if "result" is missing or not a boolean; the
                    // catch below absorbs it and leaves the header unchanged.
                    boolean r = object.getBoolean("result");
                    if (r) {
                        // The "user" member is read as a JSON string and then parsed a second time
                        // by Gson into UserDatas.
                        String u = object.getString("user");
                        Logger.error(u + "用户信息");
                        userData = gson.fromJson(u, UserDatas.class);
                        telText.setText(userData.getUsername());
                        // The nickname is saved locally so that other screens can read it without
                        // another request.
                        UserPrefs.getInstance(getActivity()).setNickname(userData.getUsername());  // 把用户名存到本地
                        new ImageLoader(getActivity()).loadImage(meansImage, "" + userData.getLogoPic());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorCode(int code) {
                // 401 and 403, the HTTP unauthorised and forbidden codes, are treated as an
                // expired session; any other code is ignored.
                if (code == 401 || code == 403) {
                    loginDialog = new BaoBaoDiaLog(getActivity());
                    loginDialog.GoLogin("取消", "确定", "帐号认证已过期", new BaoBaoInterface() {
                        @Override
                        public void onCancel() {
                            // Cancelling leaves this screen for the home page and finishes getActivity().
                            // Confirming opens login and keeps getActivity() alive.
                            navigateTo(HomePageActivity.class);
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirm() {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
            }

            @Override
            public void onFailure(BpztException bpze) {}
        });
    }

    @Override
    protected void initEvent() {

        logoutText.setOnClickListener(this);
        meansImage.setOnClickListener(this);//宝妈头像
        aboutLayout.setOnClickListener(this);//关于我们

        meansLayout.setOnClickListener(this); //用的头像和昵称
        msgLayout.setOnClickListener(this); // 我的消息
        rewardLayout.setOnClickListener(this); // 我的奖励

        orderLayout.setOnClickListener(this); // 订单  我的订单

        ideaBackLayout.setOnClickListener(this); // 意见反馈

        pendingLayout.setOnClickListener(this); // 待付款
        collectLayout.setOnClickListener(this); // 我的收藏
        myIntentOrderLayout.setOnClickListener(this); // 我的意向单

        waitSendLayout.setOnClickListener(this); // 待发货
        waitReceiveLayout.setOnClickListener(this); // 待收货
        waitReviewLayout.setOnClickListener(this); // 待评论
        refundLayout.setOnClickListener(this); // 退换货

    }

    @Override
    public void onClick(View v) {

        // The intent is built up front for the five order-status rows, which differ only in the
        // tabnum extra; the other cases do not use it.
        Intent intent = new Intent(getActivity(), UserOrderActivity.class);
        switch (v.getId()) {

            case R.id.user_meansIv: //头像

                // Each guarded case sends a signed-out user to login and returns at once, so the
                // target screen is never opened.
                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }
                navigateTo(UsermeansActivity.class);
                break;

            case R.id.out_log: // 退出登录

                // Logout runs only after the user confirms, and both buttons dismiss the dialog
                // first.
                final CustomerDialog customerDialog = new CustomerDialog(getActivity());
                customerDialog.AlertMessageDialog(new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View v) {
                        customerDialog.dismiss();
                    }
                }, new View.OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        customerDialog.dismiss();
                        logout();

                    }
                }, "是否退出登录", null, "取消", "确定");

                break;

            case R.id.user_order: //我的订单

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(UserOrderActivity.class);

                break;

            case R.id.user_daiLay: //待付款
                // tabnum is passed as a string, so this row sends "1". The five status rows open
                // the order screen directly, with no login check.
                intent.putExtra("tabnum", 1 + "");
                getActivity().startActivity(intent);
                break;

            case R.id.daifa://待发货
                intent.putExtra("tabnum", 2 + "");
                getActivity().startActivity(intent);
                break;

            case R.id.daishou://待收货
                intent.putExtra("tabnum", 3 + "");
                getActivity().startActivity(intent);
                break;

            case R.id.daiping: //待评价
                // The extras do not follow row order: this row sends "6" and the refund row sends
                // "5".
                intent.putExtra("tabnum", 6 + "");
                getActivity().startActivity(intent);
                break;

            case R.id.tuihuan: //退换货
                intent.putExtra("tabnum", 5 + "");
                getActivity().startActivity(intent);
                break;

            case R.id.uset_my_intent_order: //我的意向单

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(MyIntentOrderActivity.class);
                break;

            case R.id.uset_collect_ll: // 我的收藏

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(MyCollectsActivity.class);

                break;

            case R.id.user_reward: //我的奖励
                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(UserawardActivity.class);

                break;

            case R.id.new_Lay: // 我的消息

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(UsermsgActicity.class);
                break;

            case R.id.user_means:

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(UsermeansActivity.class);
                break;

            case R.id.idea_back: //意见反馈

                if (!isLoggedIn()) {
                    navigateTo(LoginActivity.class);
                    return;
                }

                navigateTo(ProblemUserActivity.class);
                break;

            // Opens with no login check, like the five status rows.
            case R.id.about_our://关于我们

                navigateTo(AboutOurActivity.class);
                break;
        }
    }


    /**
     * 退出登录
     */
    private void logout() {
        // fetchList is the request used to sign out; only its string reply is acted on.
        ApiClient.getInstance(getActivity()).fetchList(new ResultCallback() {
            @Override
            public void onSuccess(ReturnData re) {

            }

            @Override
            public void onStringResult(String result) {

                JSONObject object = null;
                boolean msg;
                try {
                    object = new JSONObject(result);
                    // The reply's "msg" member must be a boolean; true means the server accepted
                    // the logout.
                    msg = object.getBoolean("msg");

                    if (msg) {

                        // Local data is cleared only after the server confirms, so a false reply
                        // or a parse error leaves the user signed in.
                        UserPrefs.getInstance(getActivity()).clearUser();
                        // Resetting the id to 0 makes isLoggedIn return false from here on, and
                        // the next onResume shows the signed-out state.
                        UserPrefs.getInstance(getActivity()).setUserId(0);
                        navigateTo(LoginActivity.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorCode(int code) {

            }

            @Override
            public void onFailure(BpztException bpze) {}
        });
    }

    //判断用户是否存在的登录状态
    private boolean isLoggedIn() {

        // Any non-zero id counts as signed in; no other check is made.
        return UserPrefs.getInstance(getActivity()).getUserId() == 0 ? false : true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Runs on every return to this fragment, so the header and counters are rebuilt each time and
     * not only once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isLoggedIn()) {
            // Signed out: logout is hidden, the placeholder name and default avatar are shown, and
            // each counter is reset to "0" in light gray.
            logoutText.setVisibility(View.GONE);
            telText.setText("未登录");
            meansImage.setImageResource(R.mipmap.icon_head_defaul);


            waitPayText.setText("0");
            waitPayText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
            waitSendText.setText("0");
            waitSendText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
            waitClaimText.setText("0");
            waitClaimText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
            waitCommentText.setText("0");
            waitCommentText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
            exchangeText.setText("0");
            exchangeText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));

        } else {
            // Both requests start together, and their replies may arrive in either order.
            // loadUserInfo sets userId synchronously before its own call, so loadOrderCount sends
            // the same id.
            telText.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.VISIBLE);

            loadUserInfo();
            loadOrderCount();

        }
    }

    /**
     * @Description: 根据获取的表单数据到这里来 更新订单的数量
     */
    private void loadOrderCount() {

        // The reply to this request uses "status" and "data", not the "result" key used by the
        // user request.
        ShopApiClient.getInstance(getActivity()).getOrderStats(userId + "", new ResultCallback() {
            @Override
            public void onSuccess(ReturnData re) {

            }

            @Override
            public void onStringResult(String msg) {

                JSONObject object1 = null;
                try {
                    object1 = new JSONObject(msg);
                    boolean status = object1.getBoolean("status");
                    // data is read before status is checked, so a reply without data ends in
                    // JSONException even when status is false.
                    String ordData = object1.getString("data");

                    if (status) {

                        Gson gson = new Gson();
                        // The counts are only stored here; the views are updated later on
                        // messageHandler.
                        ordNum = gson.fromJson(ordData, OrdNum.class);

                        // what = 0 is the only code that messageHandler acts on.
                        Message message = new Message();
                        message.what = 0;
                        messageHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int code) {

            }

            @Override
            public void onFailure(BpztException bpze) {}
        });

    }


    /**
     * 订单数量 handler
     */
    private Handler messageHandler = new Handler() {

        // Only what == 0 is handled. Any other message is ignored, and so is every message that
        // arrives once the fragment has left its activity.
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }

            switch (msg.what) {

                case 0: // 更改 Text 的数量 和 颜色

                    // Each counter is set to light gray first and switched to the red colour only
                    // when it is non-zero. For example, a count of 2 shows "2" in red, and 0 shows
                    // "0" in gray.
                    waitPayText.setText(ordNum.getWaitPayNumber() + "");
                    waitPayText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
                    if (ordNum.getWaitPayNumber() != 0) {
                        waitPayText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                    }

                    // The same pattern repeats for each of the other four counts, each with its
                    // own getter on ordNum.
                    waitSendText.setText(ordNum.getWaitSendNumber() + "");
                    waitSendText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
                    if (ordNum.getWaitSendNumber() != 0) {
                        waitSendText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                    }

                    waitClaimText.setText(ordNum.getWaitClaimStatusesNumber() + "");
                    waitClaimText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
                    if (ordNum.getWaitClaimStatusesNumber() != 0) {
                        waitClaimText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                    }

                    waitCommentText.setText(ordNum.getWaitCommentNumber() + "");
                    waitCommentText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
                    if (ordNum.getWaitCommentNumber() != 0) {
                        waitCommentText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                    }

                    exchangeText.setText(ordNum.getExchangeNumber() + "");
                    exchangeText.setTextColor(getResources().getColor(R.color.color_tab_light_gray));
                    if (ordNum.getExchangeNumber() != 0) {
                        exchangeText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                    }
                    break;
            }


        }

    };
}
