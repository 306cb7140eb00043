/*
 * Feedback form: the user types a problem of up to 200 characters, picks a type from a dropdown
 * built from a string array, and enters a phone number or email. onClick checks the fields in
 * order and calls submitProblem, which posts them with the stored user id. A success dialog is
 * shown when the reply's "msg" is "success". problemType is set only through onItemSelected from
 * the popup. The title's right-hand text opens the user's feedback history, or the login screen
 * when no user id is stored.
 */
package com.alnedor.android.baobao.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.widget.CauseSelectHolder;
import com.alnedor.android.baobao.widget.CauseSpinnerPopup;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.PhoneValidator;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**用户反馈
 *
 */
@ContentView(R.layout.activity_problem)
public class ProblemUserActivity extends BaseActivity implements View.OnClickListener, CauseSelectHolder.ItemSelectListener {
    @ViewInject(R.id.user_problemEd)
    private EditText problemEditText;//问题反馈
    @ViewInject(R.id.user_tel_emalil)
    private EditText contactEditText;//联系方式
    @ViewInject(R.id.mTvAvailableCharNum)
    private TextView charCountText;//问题可填写字符
    @ViewInject(R.id.save_promble)
    private TextView submitButton;//提交问题按钮
    @ViewInject(R.id.ll_lowwarn)
    private RelativeLayout typeSelectLayout;//下拉按钮
    @ViewInject(R.id.tv_value)
    private TextView typeValueText;//选项框
    @ViewInject(R.id.title_back)
    Button backButton;//返回按钮
    @ViewInject(R.id.layout_title_text)
    TextView titleText;//标题
    @ViewInject(R.id.layout_title_rightTv)
    private TextView rightTitleText;//右侧标题按钮


    //变量
    private String problemContent;
    /**
     * Stays null until the user picks an entry, so submitting without a pick fails with the type
     * message.
     */
    private String problemType;
    private String contactInfo;

    private List<String> problemTypes = new ArrayList<>();

    /**
     * Text captured in beforeTextChanged and checked in afterTextChanged to decide whether the
     * over-limit dialog appears.
     */
    private CharSequence previousText;
    /**
     * Limit for the counter and the warning only; the text itself is never cut, so it can grow
     * past it.
     */
    private final int MAX_CHAR_COUNT = 200;

    private CauseSpinnerPopup typePopup;

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        titleText.setText("用户反馈");

        //问题
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("我的反馈");


    }

    @Override
    protected void initListener() {
        //按钮点击事件
        backButton.setOnClickListener(this);
        //问题类型
        typeSelectLayout.setOnClickListener(this);
        //保存
        submitButton.setOnClickListener(this);

        //问题历史
        rightTitleText.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {


        //初始化下拉菜单
        initTypeOptions();

        problemEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                previousText = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter shows the characters left, clamped at zero: 150 characters give
                // "50/200", and 230 give "0/200".
                int currentLength = MAX_CHAR_COUNT - s.length();
                if (s.length() > MAX_CHAR_COUNT) {
                    currentLength = 0;
                }
                charCountText.setText(currentLength + "/" + MAX_CHAR_COUNT);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Over the limit, a warning dialog appears on each change; both buttons only
                // dismiss it, and the typed text is kept.
                if (previousText.length() > MAX_CHAR_COUNT) {

                    final CustomerDialog alertDialog = new CustomerDialog(ProblemUserActivity.this);
                    alertDialog.AlertMessageDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();

                        }
                    }, "你输入的字数已经超过了限制！", null, "取消", "确定");


                }

            }
        });

    }
    /**
     * 问题类型选项
     */
    private void initTypeOptions() {
        String[] types = getResources().getStringArray(R.array.hero_name);
        for (int i = 0; i < types.length; ++i) {
            problemTypes.add(types[i]);
        }
        // The popup receives the same list that selectType indexes, so a position reported by the
        // popup maps directly to an entry of problemTypes.
        typePopup = new CauseSpinnerPopup(this);
        typePopup.setItems(problemTypes, 0);
        typePopup.setOnItemSelectListener(this);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_lowwarn:
                //下拉
                showTypeDropdown();
                break;
            case R.id.title_back:
                //返回
                finish();
                break;
            case R.id.save_promble:
                //获取编辑内容
                problemContent = problemEditText.getText().toString();
                contactInfo = contactEditText.getText().toString();

                // Checks run in this order, and each failure shows one toast and breaks out of the
                // switch: empty content, no type, empty contact, then contact format.
                if (TextUtils.isEmpty(problemContent)) {

                    showToast("反馈信息不能为空");
                    break;

                }
                if (TextUtils.isEmpty(problemType)) {

                    showToast("问题类型不能为空");
                    break;
                }
                if (PhoneValidator.isEmpty(problemContent) || PhoneValidator.isEmpty(contactInfo)) {
                    showToast("联系方式不能为空");
                    break;
                }
                // The contact is accepted if PhoneValidator sees either a phone number or an
                // email; anything else shows the format toast.
                if (PhoneValidator.isPhoneNumber(contactInfo) || PhoneValidator.isEmail(contactInfo)) {
                    submitProblem();
                } else {

                    showToast("联系方式有误");
                    break;
                }


                break;
            case R.id.layout_title_rightTv:
                //查询自己的反馈详情
                if(!isLoggedIn()){
                    navigateTo(LoginActivity.class);
                }else{

                    navigateTo(MyProblemActivity.class);
                }

                break;
        }
    }

    /**
     * Treats the user as logged in whenever UserPrefs holds a user id; no server check is made.
     */
    private boolean isLoggedIn() {
        return UserPrefs.getInstance(context).hasUserId();
    }

    /**
     * 提交反馈信息
     */
    private void submitProblem() {

        // The stored user id is sent as a string together with the type, content and contact read
        // in onClick.
        String userId = UserPrefs.getInstance(ProblemUserActivity.this).getUserId() + "";

        LoadingDialogUtil.showLoading(this);
        // Success is judged only in onStringResult; onSuccess shows the failure toast and
        // onErrorCode shows nothing.
        ShopApiClient.getInstance(this).submitFeedback(userId, problemType, problemContent, contactInfo, new ResultCallback() {
            @Override
            public void onFailure(BpztException exception) {

                showToast("提交反馈失败");

            }

            @Override
            public void onSuccess(ReturnData returnData) {

                showToast("提交反馈失败");

            }

            @Override
            public void onStringResult(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String msg = jsonObject.getString("msg");

                    // Success needs "msg" to be exactly "success"; a reply without a "msg" key
                    // throws, and the catch also asks the user to resubmit.
                    if (msg.equals("success")) {

                        final CustomerDialog alertDialog = new CustomerDialog(ProblemUserActivity.this);
                        // The first listener closes the dialog and this screen; the second also
                        // opens the home page before closing.
                        alertDialog.AlertMessageDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                                finish();

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                                navigateTo(HomePageActivity.class);
                                finish();

                            }
                        }, "问题反馈成功", null, "去个人中心", "继续逛逛");


                    }else {

                        showToast("请重新提交");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("请重新提交");
                }
            }

            @Override
            public void onErrorCode(int code) {

            }
        });

    }


    private void selectType(int position) {
        // Positions outside the list are ignored and leave the previous type and label unchanged.
        if (position < 0 || position >= problemTypes.size()) {
            return;
        }
        problemType = problemTypes.get(position);
        typeValueText.setText(problemType);
    }

    private void showTypeDropdown() {
        Log.e("", "showSpinWindow");
        // Matches the popup width to the value label so the list lines up beneath it.
        typePopup.setWidth(typeValueText.getWidth());
        typePopup.showAsDropDown(typeValueText);
    }

    @Override
    public void onItemSelected(int position) {
        selectType(position);
    }
}
