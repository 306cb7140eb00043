package com.alnedor.android.baobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;
import com.alnedor.android.baobao.greendao.gen.SearchKeyWordsDao;
import com.umeng.socialize.utils.DeviceConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts with its stand-ins and database, and its layouts inflate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsServices() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), AppContext.getAppContext());
        assertSame(app, DeviceConfig.context);

        SearchKeyWordsDao dao = DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao();
        dao.insert(new SearchKeyWords(null, "童装"));
        assertEquals("童装", dao.queryBuilder().build().list().get(0).getKeyWords());

        View base = LayoutInflater.from(app).inflate(R.layout.activity_base, null);
        assertNotNull(base.findViewById(R.id.base_group));
        assertTrue(base.findViewById(R.id.content) instanceof android.widget.FrameLayout);
    }
}
