/*
 * Shows a product's picture details. initData reads the serializable "detailList" argument, finds
 * the non-scrolling list view and binds a PictureAdapter over that list. formatHtml rewrites HTML
 * so that images fill the width.
 */
package com.alnedor.android.baobao.fragment;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.PictureAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 文件名：ProductDetailContentFragment
 * <p>
 * 用途：商品图文
 */
public class ProductDetailContentFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_bottom_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The fragment needs an arguments Bundle that carries "detailList". The raw List cast
        // passes elements to PictureAdapter unchecked.
        List detailList = (List) getArguments().getSerializable("detailList");
        NoScollListView listView = (NoScollListView) rootView.findViewById(R.id.detail_lv);
        PictureAdapter adapter = new PictureAdapter(getActivity(), detailList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Jsoup wraps the input in a full html/head/body document. For example, <img src="a.png">
     * comes back as <img src="a.png" width="100%" height="auto"> inside that wrapper.
     */
    private String formatHtml(String html){
        Document doc = Jsoup.parse(html);
        for (Element element : doc.select("img")) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
