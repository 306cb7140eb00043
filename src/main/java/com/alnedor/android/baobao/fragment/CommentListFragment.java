/*
 * Shows one tab of a product's comments and pages through them on pull-up. initData works out the
 * filter flag from the tab position. initEvent installs the adapter over the comments list and
 * seeds it, either from the first page passed in the arguments or from a request; each later page
 * comes from loadComments. Every page, seeded or fetched, goes through the handler's what 0 case,
 * which appends it, records its size and moves page on, so page always names the next page to
 * request. The size of the last page decides whether the next pull-up asks the server at all.
 */
package com.alnedor.android.baobao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.CommentListAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.ProductCommentListBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表的一个tab：position 1 全部，2 五四星，3 三星，4 一二星（ProductCommentActivity）。
 * 全部 starts from the first page the activity has loaded ("data"); pulling up loads the next page
 * of this tab's comments, sent with commentFlag "" (all), "1", "2" or "3".
 */
public class CommentListFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private CommentListAdapter adapter;
    /**
     * Backs the adapter; pages are only appended to this same list, never swapped for a new one,
     * so the adapter shows them after notifyDataSetChanged.
     */
    private List<ProductCommentListBean.ItemsBean.CommentListBean> comments = new ArrayList<>();
    /**
     * The page most recently received, handed from the arguments or from the request to the
     * handler's what 0 case through this field.
     */
    private List<ProductCommentListBean.ItemsBean.CommentListBean> pageComments;
    private String productId;
    private String commentFlag;
    /**
     * The next page to request. It starts at 1 and goes up by one on each what 0 message, so after
     * a seeded first page the first pull-up asks for page 2.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Starts at 0, so a pull-up before any page has arrived ends with 没有了 instead of sending a
     * request.
     */
    private int loadedCount = 0;    //最后一页的条数

    /**
     * what 0 appends the page in pageComments, 1 ends the pull-up with nothing more to load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Measured before appending. For example, a page of 20 lets the next pull-up
                    // load another page, while a page of 7 makes the next pull-up stop without a
                    // request.
                    loadedCount = pageComments.size();
                    comments.addAll(pageComments);
                    page++;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    break;
                case 1:
                    listView.onRefreshComplete();
                    showToast("没有了");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_list_lv);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The arguments must be set before this runs; a null bundle throws here.
        productId = bundle.getString("productId");
        int position = bundle.getInt("position");
        // Every tab but the first gets position - 1 as text, so position 3 gives "2". getInt
        // returns 0 for a missing key, which would give "-1".
        commentFlag = position == 1 ? "" : "" + (position - 1);
    }

    @Override
    protected void initListener() {
        // Only pulling from the end is enabled, so the empty pull-down callback is not reached by
        // the user.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page shorter than pageSize was the last one.
                if (loadedCount < pageSize) {
                    handler.sendEmptyMessage(1);
                } else {
                    // Reached only after a full page, for example 20 of 20. If the following page
                    // comes back empty, loadedCount becomes 0 and the pull-up after it stops.
                    loadComments();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // Returns at once on any later call, so each instance seeds its first page and advances
        // page only once.
        if (adapter != null) {
            return;
        }
        adapter = new CommentListAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
        List<ProductCommentListBean.ItemsBean.CommentListBean> data =
                (List<ProductCommentListBean.ItemsBean.CommentListBean>) getArguments().getSerializable("data");
        if (data != null) {
            pageComments = data;
            // Goes through the handler like a fetched page, so it also sets loadedCount and moves
            // page to 2.
            handler.sendEmptyMessage(0);
        } else {
            loadComments();
        }
    }

    private void loadComments() {
        // Without a network the pull-up ends at once and page stays the same, so a later pull-up
        // asks for the same page again.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("网络连接异常");
            listView.onRefreshComplete();
            return;
        }
        // page and pageSize are sent as strings; after a seeded first page, the first call here
        // sends page "2" with pageSize "20".
        ShopApiClient.getInstance(getActivity()).getProductReviews(productId, "" + page, "" + pageSize, commentFlag, new ResultCallback() {
            @Override
            public void onSuccess(ReturnData returnData) {
                showToast("数据请求失败");
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(BpztException exception) {
                showToast("数据请求失败");
                listView.onRefreshComplete();
            }

            @Override
            public void onStringResult(String result) {
                ProductCommentListBean bean = new Gson().fromJson(result, ProductCommentListBean.class);
                // Success needs msg equal to OK in any case, for example "ok", plus non-null items
                // and commentList. An empty commentList still counts and sets loadedCount to 0.
                if ("OK".equalsIgnoreCase(bean.getMsg()) && bean.getItems() != null && bean.getItems().getCommentList() != null) {
                    pageComments = bean.getItems().getCommentList();
                    handler.sendEmptyMessage(0);
                } else {
                    // Any other reply shows the server's msg, and page keeps its value.
                    showToast(bean.getMsg());
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorCode(int code) {
                listView.onRefreshComplete();
            }
        });
    }
}
