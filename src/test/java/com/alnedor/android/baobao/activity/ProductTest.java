/*
 * Robolectric tests for the product detail screen and the screens it starts, each against the
 * canned server data for products 1001 and 1002. The detail helper builds ProductDetailActivity
 * with a productId extra and returns only once the subject text is filled, so no assertion runs
 * before the product reply is bound. The next helper takes each started intent in turn and checks
 * its target class, so the order of clicks decides which intent each check sees. The tests cover
 * favourite toggling and the extras passed to each linked screen, the login request when logged
 * out, and saving the picture shown in the full-screen viewer.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Product detail: the product, favourite, the screens it opens, its pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * JUnit applies this rule around every test method of the class.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * setup() runs the activity through create, start and resume; the subject only becomes
     * non-empty once the loaded product is shown, so callers see a filled screen.
     */
    private static ProductDetailActivity detail(String productId) {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("productId", productId)).setup().get();
        TextView subject = detail.findViewById(R.id.product_detail_subject);
        StandIn.waitFor(() -> subject.getText().length() > 0);
        return detail;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
     * check consecutive starts. A null here would fail on getComponent rather than on the
     * assertion.
     */
    private static Intent next(android.app.Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void productDetailShowsTheProductAndKeepsItAmongFavourites() {
        StandIn.loginSeedUser();
        ProductDetailActivity detail = detail("1001");
        assertEquals("纯棉短袖T恤 男女童", ((TextView) detail.findViewById(R.id.product_detail_subject)).getText().toString());
        assertEquals("红色；蓝色", ((TextView) detail.findViewById(R.id.product_detail_color_tv)).getText().toString());
        // For product 1001 the data yields three price rows and one recent purchase.
        assertEquals(3, ((AdapterView<?>) detail.findViewById(R.id.product_detail_price_lv)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.product_detail_recently_buy_lv)).getAdapter().getCount());

        // Each favourite change is checked on a newly built detail screen, so the icon reflects
        // the state the server returns, not the old view after its click.
        detail.findViewById(R.id.product_detail_collect_ll).performClick();
        StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail("1001").findViewById(R.id.product_detail_collect_iv).getVisibility());
        // Cancelling uses a different view from collecting, on the same first screen.
        detail.findViewById(R.id.iv_good_detai_collect_select).performClick();
        StandIn.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail("1001").findViewById(R.id.product_detail_collect_iv).getVisibility());

        detail.findViewById(R.id.tv_good_detail_shop_cart).performClick();
        // The cart button passes an IntentSkuBean carrying the product id and its minimum order of
        // 5.
        IntentSkuBean sku = (IntentSkuBean) next(detail, SKUSelectorActivity.class).getSerializableExtra("intentSkuBean");
        assertEquals(1001, sku.getProductId());
        assertEquals(5, sku.getMinOrder());
        detail.findViewById(R.id.product_detail_commnet_rl).performClick();
        assertEquals("1001", next(detail, ProductCommentActivity.class).getStringExtra("productId"));
        detail.findViewById(R.id.product_detail_moreBuyRecord_tv).performClick();
        assertEquals("1001", next(detail, RecentlyBuyListActivity.class).getStringExtra("productId"));
        detail.findViewById(R.id.product_detail_shop_ll).performClick();
        assertEquals("1", next(detail, ShopActivity.class).getStringExtra("shopId"));
        detail.findViewById(R.id.good_detail_callphone_ll).performClick();
        assertEquals("客服电话:0572-3001001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        // The shop's video entry is absent until this click, so the test polls for it rather than
        // reading it straight away.
        detail.findViewById(R.id.shops_info).performClick();
        StandIn.waitFor(() -> detail.findViewById(R.id.shop_detail_video_tv) != null);
        TextView videos = detail.findViewById(R.id.shop_detail_video_tv);
        assertEquals("视频(2)", videos.getText().toString());
        videos.performClick();
        assertEquals("1", next(detail, VideoActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void collectingWhenLoggedOutAsksForLogin() {
        ProductDetailActivity detail = detail("1002");
        detail.findViewById(R.id.product_detail_collect_ll).performClick();
        // Logged out, collecting starts a screen for a result with request code 10 instead of
        // showing a toast.
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(10, login.requestCode);

        StandIn.loginSeedUser();        // back from the login screen, the product is loaded again
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.product_detail_vp);
        // The old adapter is kept so that a new adapter instance proves the product was loaded
        // again after login.
        Object before = pager.getAdapter();
        // receiveResult delivers onActivityResult with RESULT_OK, as if the login screen had
        // closed successfully.
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        StandIn.waitFor(() -> pager.getAdapter() != before);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void picturesOpenFullScreenAndSaveTheOneShown() throws Exception {
        // The save writes under the public Pictures directory, so the shadow reports external
        // storage as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProductDetailActivity detail = detail("1001");
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.product_detail_vp);
        pager.setCurrentItem(1);                                        // the second picture, blue
        // Page 1 must already be laid out as pager child 1 for this click to reach the second
        // picture.
        pager.getChildAt(1).performClick();
        Intent big = next(detail, ScanBigPictureActivity.class);
        ScanBigPictureActivity scan = Robolectric.buildActivity(ScanBigPictureActivity.class, big).setup().get();
        // The viewer gets every picture, not just the tapped one, so its pager count matches the
        // detail pager.
        assertEquals(pager.getAdapter().getCount(), ((android.support.v4.view.ViewPager) scan.findViewById(R.id.view_pager)).getAdapter().getCount());
        scan.findViewById(R.id.save_native).performClick();            // saved without a swipe in the viewer
        StandIn.waitFor(() -> "保存成功,保存在Baobao文件夹下".equals(ShadowToast.getTextOfLatestToast()));
        // The first file in Pictures/Baobao is compared byte for byte with blue.png, which shows
        // the picture at the tapped position was saved, not the first one.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Baobao").listFiles();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/blue.png")), Files.readAllBytes(saved[0].toPath()));
    }
}
