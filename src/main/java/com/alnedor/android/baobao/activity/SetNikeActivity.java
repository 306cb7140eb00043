/*
 * Edits one text value for the signed-in user: an Alipay account, a member name or a nickname. The
 * "tile" extra sets the title, and the "content" extra pre-fills the field. On save, the exact
 * title string picks one of three ShopApiClient calls. Each call closes the screen when the
 * reply's "success" is true and otherwise shows a failure toast.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.PhoneValidator;
import com.alnedor.android.baobao.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setnike)
public class SetNikeActivity extends BaseActivity {
    @ViewInject(R.id.save_set)
    private TextView saveView;  //保存按钮
    @ViewInject(R.id.title_back)
    Button backButton;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;

    @ViewInject(R.id.user_set)
    private EditText inputEdit;

    private Intent intent;
    /**
     * Set once in initEvent and overwritten with the field's text on every save click, before the
     * request is sent.
     */
    private String inputValue;
    /**
     * The user id as a string, read once in initEvent.
     */
    private String userId;
    /**
     * Doubles as the dispatch key in the save listener, so it must match one of the three strings
     * there exactly.
     */
    private String title;
    private String content;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

        intent = getIntent();
        inputValue =inputEdit.getText().toString();
        userId =""+UserPrefs.getInstance(this).getUserId();
        if(intent!=null) {
           // The extra key is spelled "tile", and callers have to use that same key.
           title = intent.getExtras().getString("tile");
            titleText.setText(title);
            content = intent.getExtras().getString("content");
            inputEdit.setText(content);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputValue = inputEdit.getText().toString();
                // An empty field shows a prompt. A non-empty value with a title that matches none
                // of the three strings does nothing.
                if(PhoneValidator.isEmpty(inputValue)){
                    showToast("请输入");
                }else if (title.equals("修改支付宝帐号")){
                    updateAlipayAccount();
                }else if(title.equals("修改会员名")){
                    updateMemberName();
                }else if (title.equals("修改昵称")){
                    updateNickname();
                }

            }
        });

    }

    /**
     * Sends userId and the current inputValue as the new member name. A true "success" closes the
     * screen, and false or unparsable replies show the failure toast.
     */
    private void updateMemberName() {
        ShopApiClient.getInstance(SetNikeActivity.this).updateUsername(userId,inputValue, new ResultCallback() {
            @Override
            public void onSuccess(ReturnData data) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "success" key throws JSONException, which shows the failure
                    // message, so the screen stays open.
                    boolean success  = json.getBoolean("success");
                    if(success){
                        finish();
                    }else{
                        showToast("修改会员号失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("修改会员号失败");
                }
            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onErrorCode(int code) {

            }
        });
    }

    /**
     * Same flow as updateMemberName, with the nickname endpoint and message.
     */
    private void updateNickname() {
        ShopApiClient.getInstance(SetNikeActivity.this).updateNickname(userId,inputValue, new ResultCallback() {
            @Override
            public void onSuccess(ReturnData data) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "success" key lands in the catch block, which shows the same
                    // failure toast as false.
                    boolean success  = json.getBoolean("success");
                    if(success){
                        finish();
                    }else{
                        showToast("修改昵称失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("修改昵称失败");
                }
            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onErrorCode(int code) {

            }
        });
    }

    /**
     * Same flow again for the Alipay account endpoint and message.
     */
    private void updateAlipayAccount() {
        ShopApiClient.getInstance(SetNikeActivity.this).updateAlipayAccount(userId,inputValue, new ResultCallback() {
            @Override
            public void onSuccess(ReturnData data) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        finish();
                    }else{
                        showToast("修改支付宝失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("修改支付宝失败");
                }
            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onErrorCode(int code) {

            }
        });
    }
}
