/*
 * Shows and edits the signed-in user's account settings. Each onResume fetches the account from
 * ShopApiClient and fills the text rows and avatar. Name, nickname and zhifubao rows open
 * SetNikeActivity with a title and the current text. The avatar and sex rows open the same
 * two-button PhotoPopupWindow, chosen by pickerType. The avatar path is popup → PhotoUtil camera
 * or album → onActivityResult codes 1/2 to crop → codes 3/4 to decode and upload → the returned
 * URL loaded into headImage. userId is read once in initView and sent with every request, and
 * sexValue is written by the popup just before updateSex reads it.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.popup.PhotoPopupListener;
import com.alnedor.android.baobao.popup.PhotoPopupWindow;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.UserDatas;
import com.alnedor.android.baobao.permission.PermissionUtil;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.PhotoUtil;
import com.alnedor.android.baobao.util.ToastUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.dialog.BaoBaoDiaLog;
import com.alnedor.android.baobao.view.dialog.BaoBaoInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_usermeans)
public class UsermeansActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Built from the external storage root when the class loads, so every path below shares that
     * root.
     */
    public static final String ACCOUNT_DIR = Environment.getExternalStorageDirectory().getPath() + "/account/";
    public static final String ICON_CACHE_DIR_NAME = "icon_cache/";
    public static final String ICON_CACHE_PATH = ACCOUNT_DIR + ICON_CACHE_DIR_NAME;
    public static final String FACE_IMAGE_FILE_NAME = "faceImage.jpeg";
    public static final String TMP_FACE_IMAGE_FILE_NAME = "tmp_faceImage.jpeg";
    public static final int MAX_IMAGE_SIZE = 40;
    public static final int MAX_IMAGE_QUALITY = 50;
    @ViewInject(R.id.user_set_Img)
    private LinearLayout setImgLayout;
    @ViewInject(R.id.user_set_Name)
    private LinearLayout nameLayout;
    @ViewInject(R.id.user_set_NikeName)
    private LinearLayout nikeNameLayout;
    @ViewInject(R.id.user_set_sex)
    private LinearLayout sexLayout;
    @ViewInject(R.id.user_set_address)
    private LinearLayout addressLayout;
    @ViewInject(R.id.user_set_zhifubao)
    private LinearLayout zhifubaoLayout;
    @ViewInject(R.id.user_huiTv)
    private TextView usernameText;
    @ViewInject(R.id.user_nikeTv)
    private TextView nikeNameText;
    @ViewInject(R.id.user_sexTv)
    private TextView sexText;
    @ViewInject(R.id.user_zhifubaoTv)
    private TextView zhifubaoText;
    @ViewInject(R.id.user_head_Img)
    private ImageView headImage;
    /**
     * String form of the stored numeric user id; every ShopApiClient call in this class takes it
     * as a text parameter.
     */
    private String userId;

    /**
     * Set by the sex popup buttons just before updateSex runs. It reaches sexText only after the
     * server reports success, so a failed request leaves the old value shown.
     */
    private String sexValue;
    @ViewInject(R.id.outlogInBut)
    private TextView logoutButton;
    private BaoBaoDiaLog dialog;
    private ImageLoader imageLoader;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    @ViewInject(R.id.title_back)
    Button backButton;

    private static PopupWindow popupWindow = null;

    UserDatas userData;
    private ToastUtil httpHelper = null;

    @Override
    protected void initView() {
        // Concatenating with "" turns the stored id into the String the API calls expect.
        userId = UserPrefs.getInstance(this).getUserId() + "";
        imageLoader = new ImageLoader(this);
    }

    @Override
    protected void initData() {
        titleText.setText("我的设置");

        // Two single-level mkdir calls in this order: ACCOUNT_DIR must exist before icon_cache/
        // can be made inside it. photoFile holds this directory until onActivityResult reuses the
        // field for the upload file.
        File dirFile = new File(ACCOUNT_DIR);
        photoFile = new File(ICON_CACHE_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        if (!photoFile.exists()) {
            photoFile.mkdir();
        }
        File photoImageFile = new File(ICON_CACHE_PATH, FACE_IMAGE_FILE_NAME);
        File photoTmpImageFile = new File(ICON_CACHE_PATH, TMP_FACE_IMAGE_FILE_NAME);
        try {
            // Both cache files are created only when neither exists, so if just one is present
            // nothing is created. Any exception from createNewFile is ignored.
            if (!photoImageFile.exists() && !photoTmpImageFile.exists()) {
                photoImageFile.createNewFile();
                photoTmpImageFile.createNewFile();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initListener() {
        httpHelper = new ToastUtil(this);
        setImgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        nikeNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Sends sexValue for userId. Only onStringResult acts: a "success" of true copies sexValue
     * into sexText, and false shows a toast.
     */
    private void updateSex() {
        LoadingDialogUtil.showLoading(this);
        ShopApiClient.getInstance(this).updateGender(userId, sexValue, new ResultCallback() {
            @Override
            public void onErrorCode(int errorCode) {

            }

            @Override
            public void onSuccess(ReturnData result) {

            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    boolean flag = object.getBoolean("success");
                    if (flag){
                        sexText.setText(sexValue);
                    }else {
                        showToast("修改会员号失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onclick事件
     */

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the three rows that edit a text value. Each sets
        // "tile" to the screen title and "content" to the row's current text.
        Intent intent = new Intent(this, SetNikeActivity.class);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_set_Img:
                // pickerType 0 makes the popup the photo chooser: its first button opens the
                // camera and its second opens the album.
                pickerType = 0;
                photoPopup = new PhotoPopupWindow(pickerType, this, new PhotoPopupListener() {

                    @Override
                    public void onTakePhoto() {
                        //权限提示
                        if (PermissionUtil.getInstance(UsermeansActivity.this).hasStoragePermission() && PermissionUtil.getInstance(UsermeansActivity.this).hasCameraPermission()) {
                            PhotoUtil.openCamera(UsermeansActivity.this);
                        }
                    }

                    @Override
                    public void onPickPhoto() {
                        if (PermissionUtil.getInstance(UsermeansActivity.this).hasStoragePermission()) {
                            PhotoUtil.openAlbum(UsermeansActivity.this);
                        }
                    }
                });
                photoPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.user_set_Name:
                intent.putExtra("tile", "修改会员名");
                intent.putExtra("content", usernameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.user_set_NikeName:
                intent.putExtra("tile", "修改昵称");
                intent.putExtra("content", nikeNameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.user_set_sex:
                // pickerType 1 reuses the same popup for gender. The camera callback means "男" and
                // the album callback means "女", and each sends the choice right away.
                pickerType = 1;
                photoPopup = new PhotoPopupWindow(pickerType, this, new PhotoPopupListener() {
                    @Override
                    public void onTakePhoto() {
                        sexValue = "男";
                        updateSex();
                    }

                    @Override
                    public void onPickPhoto() {
                        sexValue = "女";
                        updateSex();
                    }
                });
                photoPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.user_set_zhifubao:
                intent.putExtra("tile", "修改支付宝帐号");
                intent.putExtra("content", zhifubaoText.getText().toString());
                startActivity(intent);
                break;
            case R.id.user_set_address:
                // Addresses are edited in a separate screen; this activity keeps no address state.
                navigateTo(UseraddressActivity.class);
                break;
            case R.id.outlogInBut:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both popup cases and passed to PhotoPopupWindow to pick its layout.
     */
    private int pickerType = 0;

    private PhotoPopupWindow photoPopup;
    /**
     * Reassigned in initData to the cache directory and in onActivityResult to the file handed to
     * uploadHeadImage.
     */
    private File photoFile;
    private Bitmap bitmap;
    private byte[] photoBytes;
    private byte[] compressedBytes;
    private InputStream photoStream;
    final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 each start a crop of the chosen image. Codes 3 and 4 read their image from
        // a static URI kept in PhotoUtil, not from the result intent. resultCode is consulted only
        // in the camera branch.
        if (requestCode == 2) {
            // A null intent, as from a cancelled album pick, skips the crop. Otherwise the picked
            // URI comes from the intent.
            if (data != null) {
                Uri mImageCaptureUri = data.getData();
                if (PhotoUtil.isSdCardAvailable()) {
                    // Both crop branches use the same 1, 1, 100, 100 arguments, so album and
                    // camera images are cropped alike.
                    PhotoUtil.cropImage(mImageCaptureUri, this, 1, 1, 100, 100);
                } else {
                    Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (PhotoUtil.isSdCardAvailable()) {
                // The camera result carries no URI in the intent; the captured image is read from
                // PhotoUtil.cameraUri.
                PhotoUtil.cropCapturedImage(PhotoUtil.cameraUri, this, 1, 1, 100, 100);
            } else {
                Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            try {
                if (PhotoUtil.licenseUri != null) {
                    // If decodeBitmap returns null, bitmap.toString two lines down throws, the
                    // catch below absorbs it, and no upload starts.
                    bitmap = PhotoUtil.decodeBitmap(PhotoUtil.licenseUri, this);
                    compressedBytes = PhotoUtil.compressBitmap(bitmap, false);
                    // The upload receives this fixed path under the storage root rather than the
                    // cache directory made in initData.
                    photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/business_license.png");
                    Logger.error(bitmap.toString() + "图片");
                    uploadHeadImage(photoFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            try {
                if (PhotoUtil.photoUri != null) {
                    bitmap = PhotoUtil.decodeBitmap(PhotoUtil.photoUri, this);
                    // Unlike code 3, a null decode is checked here, so nothing is logged or
                    // uploaded.
                    if (bitmap != null) {
                        Logger.error(bitmap.toString() + "图片");
                        photoBytes = PhotoUtil.compressBitmap(bitmap, false);
                        photoStream = new ByteArrayInputStream(photoBytes);
                        // As in code 3, the file sent is a fixed path under the storage root.
                        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp2.png");
                        uploadHeadImage(photoFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(File photoFile) {
        // The server answers with "error" as a string. "0" means success and carries the new
        // avatar in "url". Any other value leaves the old image and shows nothing.
        LoadingDialogUtil.showLoading(this);
        ShopApiClient.getInstance(this).uploadUserAvatar(photoFile, userId, new ResultCallback() {
            @Override
            public void onErrorCode(int errorCode) {

            }

            @Override
            public void onSuccess(ReturnData result) {
            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String starBack = object.getString("error");
                    if (starBack.equals("0")) {
                        // Concatenating with "" turns whatever JSON type "url" holds into the
                        // String ImageLoader takes.
                        String headUrl = "" + object.get("url");
                        imageLoader.loadImage(headImage, headUrl);
                        showToast("修改头像成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes values changed in SetNikeActivity or by the popups
        // appear when the user returns here.
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        ShopApiClient.getInstance(this).getUserAccount(userId, new ResultCallback() {
            @Override
            public void onErrorCode(int errorCode) {
                // 401 and 403 are treated as an expired login. Cancel goes home and closes this
                // screen. Confirm opens LoginActivity but leaves this screen on the back stack, so
                // onResume reloads on return.
                if (errorCode == 401 || errorCode == 403) {
                    dialog = new BaoBaoDiaLog(UsermeansActivity.this);
                    dialog.GoLogin("取消", "确定", "帐号认证已过期", new BaoBaoInterface() {
                        @Override
                        public void onCancel() {
                            navigateTo(HomePageActivity.class);
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ReturnData result) {

            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a "result" of true is used. The "user" member is read as a string and
                    // parsed by Gson into UserDatas.
                    boolean flag = object.getBoolean("result");
                    if (flag){
                        Gson gson = new Gson();

                        String userjson = object.getString("user");
                        userData = gson.fromJson(userjson, UserDatas.class);
                        // Each field falls back to "未设置" when it is null or empty, so a partly
                        // filled account still shows every row.
                        if (!TextUtils.isEmpty(userData.getUsername())){
                            usernameText.setText(userData.getUsername());
                        }else {
                            usernameText.setText("未设置");
                        }
                        if (!TextUtils.isEmpty(userData.getNickname())){
                            nikeNameText.setText(""+userData.getNickname());
                        }else {
                            nikeNameText.setText("未设置");
                        }

                        if (!TextUtils.isEmpty(userData.getGender())){
                            sexText.setText(userData.getGender());
                        }else {
                            sexText.setText("未设置");
                        }
                        if (!TextUtils.isEmpty(userData.getAlipayNo())){
                            zhifubaoText.setText(""+userData.getAlipayNo());
                        }else {
                            zhifubaoText.setText("未设置");
                        }
                        // Concatenating with "" passes the text "null" to ImageLoader when
                        // getLogoPic returns null.
                        imageLoader.loadImage(headImage,userData.getLogoPic()+"");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Logout goes through ApiClient.fetchList. A true "msg" clears the stored user, then opens
        // LoginActivity and closes this screen. Any other answer keeps the session.
        ApiClient.getInstance(this).fetchList(new ResultCallback() {
            @Override
            public void onErrorCode(int errorCode) {

            }

            @Override
            public void onSuccess(ReturnData result) {

            }

            @Override
            public void onFailure(BpztException e) {

            }

            @Override
            public void onStringResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    boolean flage = object.getBoolean("msg");
                    if (flage) {
                        UserPrefs.getInstance(UsermeansActivity.this).clearUser();
                        navigateTo(LoginActivity.class);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
