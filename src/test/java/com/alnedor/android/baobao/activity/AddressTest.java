package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.AccountTest.click;
import static com.alnedor.android.baobao.activity.AccountTest.start;
import static com.alnedor.android.baobao.activity.AccountTest.type;
import static com.alnedor.android.baobao.activity.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.ShopApiClient;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: list, pick for an order, add with the area picker, default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void login() {
        StandIn.loginSeedUser();
    }

    private static String addresses() {
        Reply list = new Reply();
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).get(ApiUrls.addressesUrlB, list);
        return list.await().body;
    }

    private static ListView list(UseraddressActivity a) {
        ListView list = a.findViewById(R.id.address_Lv);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void addressIsPickedForTheOrder() {
        UseraddressActivity a = start(UseraddressActivity.class, new Intent().putExtra("comeFromOrder", true));
        shadowOf(list(a)).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserAddress picked = (UserAddress) shadowOf(a).getResultIntent().getSerializableExtra("selectAddress");
        assertEquals("张三", picked.getContactName());
    }

    @Test
    public void newAddressIsCheckedAndSavedWithThePickedArea() {
        SetNewAddressActivity a = start(SetNewAddressActivity.class, null);
        click(a, R.id.save_address);
        assertEquals("填写信息不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_name_ed, "李四");
        type(a, R.id.user_iphone, "12345");
        type(a, R.id.user_jiedao, "东大街2号");
        click(a, R.id.check_address);
        ArrayList<View> confirm = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertEquals("北京市 东城区", ((TextView) a.findViewById(R.id.address_name)).getText().toString());
        click(a, R.id.save_address);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.user_iphone, "13911112222");
        click(a, R.id.save_address);
        waitForToast("新建地址成功");
        assertTrue(a.isFinishing());
        String saved = addresses();
        assertTrue(saved, saved.contains("\"contactName\":\"李四\",\"tel\":\"13911112222\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"东城区\""));
    }

    @Test
    public void rowsSetDefaultEditAndDelete() {
        addAddress();
        UseraddressActivity a = start(UseraddressActivity.class, null);
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());

        list.getChildAt(1).findViewById(R.id.is_morenLay).performClick();
        waitForToast("设置默认成功");
        assertTrue(addresses().matches(".*\"contactName\":\"王五\"[^}]*\"defaults\":true.*"));

        list.getChildAt(1).findViewById(R.id.set_addressLay).performClick();
        SetNewAddressActivity edit = start(SetNewAddressActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.layout_title_text)).getText().toString());
        type(edit, R.id.user_name_ed, "王六");
        click(edit, R.id.save_address);
        waitForToast("修改地址成功");
        assertTrue(addresses().contains("\"contactName\":\"王六\""));

        list.getChildAt(0).findViewById(R.id.del_addressLay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(addresses().contains("张三"));
    }

    /** A second address through the app's add call, not made default. */
    private static void addAddress() {
        Reply add = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication())
                .addAddress("0", "徐汇区", "南路3号", "王五", "13922223333", "1", null, null, "上海市", "上海市", add);
        assertTrue(add.await().body, add.body.contains("\"msg\":true"));
    }
}
