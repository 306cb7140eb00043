package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: keywords and history, product and shop results, the brand picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void brandPickerReturnsTheTappedBrand() {
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        ExpandableListView list = brands.findViewById(R.id.brand_lv);
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        // The last letter group (X) is moved to the front: X 小象, then A Anny ...
        list.performItemClick(new View(brands), 1, 0);
        Intent result = shadowOf(brands).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertEquals("小象", result.getStringExtra("brandName"));
        assertEquals("4", result.getStringExtra("brandId"));
    }
}
