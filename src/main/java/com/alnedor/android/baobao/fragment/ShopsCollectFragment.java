/*
 * Lists the stored user's collected shops in a pull-to-refresh list, ten per page, and lets them
 * be selected and deleted in bulk. onResume and pull-down reset to page 1 and call loadShops,
 * while pull-up goes through handler message -2 to request the next page. Each successful response
 * reaches handler message 0, which appends the page and switches between the list and the empty
 * view. Selection lives in CollectAdapter's checked map, keyed by position in shopItems.
 * collectSelectedIds turns it into the id text that deleteSelectedShops sends, and a successful
 * delete reloads from page 1 through message 2.
 */
package com.alnedor.android.baobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.HomePageActivity;
import com.alnedor.android.baobao.activity.ShopActivity;
import com.alnedor.android.baobao.adapter.CollectAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.CollectsBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopsCollectFragment extends BaseFragment implements View.OnClickListener{
    private PullToRefreshListView listView;
    private CollectAdapter adapter;
    private List<CollectsBean.ItemsBean> shopItems= new ArrayList<CollectsBean.ItemsBean>(); //加载的所有收藏店铺列表
    private List<CollectsBean.ItemsBean> pageItems; //每页数据集合
    private TextView titleRightText;
    private TextView editButton; //头部编辑，完成
    private CheckBox selectAllCheckBox;
    private TextView deleteButton;
    private int pageSize = 10; //每页加载条数
    private int page = 1; //页号
    private int totalPages = 1; //总页数
    private LinearLayout bottomLayout;
    private LinearLayout emptyLayout;
    private TextView homeButton;
    /**
     * Whether rows show checkboxes; kept here so that a newly built adapter gets the same mode.
     */
    private boolean editMode;
    /**
     * Item ids of the checked rows, rebuilt by collectSelectedIds; selectedIdsText is its string
     * form sent with a delete.
     */
    private ArrayList selectedIds;
    private CollectsBean collectsBean;
    private String selectedIdsText;
    private ArrayList<String> stringList;
    private String userId;
    private Context context;

    public ShopsCollectFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShopsCollectFragment (Context context){
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shops;
    }

    @Override
    protected void initData() {
        // The stored user id is turned into a string once here and sent with every load and
        // delete.
        userId = UserPrefs.getInstance(getActivity()).getUserId()+"";
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    protected void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_shops_listview);
        // These two views belong to the host activity's title bar, not to this fragment's layout,
        // so they are looked up on the activity.
        titleRightText = (TextView) getActivity().findViewById(R.id.layout_title_rightTv_0);
        editButton = (TextView) getActivity().findViewById(R.id.layout_title_rightTv_1);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_allselected);
        deleteButton = (TextView) rootView.findViewById(R.id.tv_shops_delete);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.rl_bottom);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        homeButton = (TextView) rootView.findViewById(R.id.btn_tohomepage);
    }

    /**
     * Each call restarts from page 1 with an empty list, so reloading never duplicates rows.
     * initEvent is left empty because loading starts here.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        shopItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadShops();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initListener() {
        selectAllCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // BOTH allows pulling down to reload and pulling up for the next page; both are routed
        // through the handler.
        listView.setMode(PullToRefreshBase.Mode.BOTH); // 设置刷新模式
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-1); //下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-2); //上拉加载
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // The list's item positions run one ahead of shopItems, so position - 1 picks the
                // tapped shop.
                data.putString("shopId", shopItems.get(position-1).getItemId()+"");
                navigateTo(ShopActivity.class, data);
            }
        });
    }

    /**
     * Messages: -2 asks for the next page, -1 reloads, 0 shows a loaded page, 1 redraws, 2 reloads
     * after a delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    ShopsCollectFragment.this.page++; //页码加1
                    // With totalPages 3 and page 3 loaded, page becomes 4, the toast shows and the
                    // refresh indicator stops; page stays past the total, so later pull-ups also
                    // end here until a reload.
                    if (ShopsCollectFragment.this.page > totalPages) {  //如果下一页页码大于总页数
                        showToast("没有更多了~");
                        listView.onRefreshComplete();
                    } else {
                        loadShops();
                    }
                    break;
                case -1:
                    ShopsCollectFragment.this.page = 1; //页码置1
                    shopItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadShops();
                    // The selection bar is hidden and select-all cleared, but editMode itself is
                    // left unchanged.
                    bottomLayout.setVisibility(View.GONE);
                    selectAllCheckBox.setChecked(false);
                    break;
                case 0:
                    pageItems = collectsBean.getItems();
                    // totalPages is refreshed from every response, so the -2 check always uses the
                    // latest count.
                    totalPages = collectsBean.getPage().getTotalPage();
                    shopItems.addAll(pageItems);
                    // A new adapter is built over the list for page 1 only. A further page keeps
                    // the adapter, so the scroll position and the checked rows stay, and its new
                    // rows come unchecked. It carries over the current editMode and gets the check
                    // listener again.
                    if (shopItems != null && shopItems.size() != 0) {
                        titleRightText.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        if (page == 1 || adapter == null) {
                            adapter = new CollectAdapter(getActivity(), shopItems);
                            listView.setAdapter(adapter);
                        } else {
                            selectAllCheckBox.setChecked(false);
                        }
                        // Adds false entries only for positions past the map's current size: with
                        // 10 entries and 20 shops, positions 10 to 19 are added and the existing
                        // checks are kept.
                        for (int i = CollectAdapter.getCheckedMap().size(); i < shopItems.size(); i++) {
                            CollectAdapter.getCheckedMap().put(i, false);
                        }
                        adapter.setEditMode(editMode);
                        adapter.setOnItemCheckListener(new CollectAdapter.OnItemCheckListener() {
                            @Override
                            public void onItemChecked(boolean isChecked) {
                                collectSelectedIds();
                                // Select-all is ticked only when the number of checked ids equals
                                // the number of shops in shopItems.
                                if (selectedIds.size() == shopItems.size()) {  //全部选中时勾选全选框
                                    selectAllCheckBox.setChecked(true);
                                } else {
                                    selectAllCheckBox.setChecked(false);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();

                    } else {
                        titleRightText.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        // With no shops, the edit button is hidden and its click listener removed,
                        // so edit mode cannot be entered.
                        editButton.setOnClickListener(null);
                        bottomLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        homeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The home button closes this screen before opening the home page.
                                getActivity().finish();
                                navigateTo(HomePageActivity.class);
                            }
                        });
                    }
                    break;
                case 1:
                    // Redraws the list without changing its data.
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    showToast("收藏店铺删除成功");
                    // After a delete, the list restarts from page 1 with what the server still
                    // holds.
                    page = 1;
                    shopItems.clear();
                    loadShops();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Needs a loaded adapter, which exists only once a page with shops has arrived. Shows the
     * delete bar and checkboxes in edit mode and relabels the title button.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        bottomLayout.setVisibility(editMode ? View.VISIBLE: View.GONE);
        editButton.setText(editMode ? "完成" : "编辑");
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }
    /**
     * Sets every position from 0 to shopItems.size() - 1 to the given state in the checked map.
     */
    private void selectAll(boolean flag) {
        for (int i = 0; i < shopItems.size(); i++) {
            adapter.getCheckedMap().put(i, flag);//设置checkBox的选中状态
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_allselected:
                boolean flag = selectAllCheckBox.isChecked();
                selectAll(flag);
                break;
            case R.id.tv_shops_delete:
                //收集选中的店铺id
                collectSelectedIds();
                deleteSelectedShops();
                break;
        }
    }

    /**
     * Collects item ids in the map's iteration order; selectedIdsText is the list's toString form,
     * such as [12, 15], and is the text sent to the server.
     */
    private void collectSelectedIds() {
        selectedIds = new ArrayList();
        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedMap().entrySet()) {//entry.getKey位置，entry.getValue选中状态
            if (entry.getValue()) {
                selectedIds.add(shopItems.get(entry.getKey()).getItemId());
            }
        }
        selectedIdsText = selectedIds.toString().toString();
        System.out.println(selectedIdsText);
    }

    /**
     * Deletes by the id text from the last collectSelectedIds call, with type "SHOP"; only a
     * response whose status is true triggers the reload.
     */
    private void deleteSelectedShops() {
        if (NetworkUtil.isNetworkConnected(context) || NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialogUtil.showLoading(context);
            ShopApiClient.getInstance(getActivity()).batchUpdateItems(userId, "SHOP", selectedIdsText, new ResultCallback() {
                @Override
                public void onFailure(BpztException bpztException) {
                    showToast("删除失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("删除失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    listView.onRefreshComplete();
                    ReturnData returnData = new Gson().fromJson(result, ReturnData.class);
                    if (returnData.isStatus()) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        showToast("删除失败");
                    }
                }
                @Override
                public void onErrorCode(int errorCode) {
                    showToast("删除失败");
                    listView.onRefreshComplete();
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    //加载收藏的商铺
    private void loadShops() {
        // The loading dialog appears only for page 1; later pages rely on the list's own refresh
        // indicator.
        if (NetworkUtil.isNetworkConnected(context) || NetworkUtil.isNetworkAvailable(context)) {
            if (page == 1) {
                LoadingDialogUtil.showLoading(context);
            }
            ShopApiClient.getInstance(getActivity()).queryItemsByType(userId, "SHOP", page+"", pageSize+"", new ResultCallback() {
                @Override
                public void onFailure(BpztException bpztException) {
                    // A failed next page rolls page back, so the next pull-up asks for it again:
                    // from page 2, a failed request for page 3 leaves page at 2. Page never drops
                    // below 1.
                    if (page > 1) page--;
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    if (page > 1) page--;
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    // The refresh indicator is stopped before parsing, so it also ends when the
                    // page is rejected.
                    listView.onRefreshComplete();
                    collectsBean = new Gson().fromJson(result, CollectsBean.class);
                    // Only a msg of "OK" counts as success; otherwise the server's msg itself is
                    // shown as the toast.
                    if ("OK".equals(collectsBean.getMsg())) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        if (page > 1) page--;
                        showToast(collectsBean.getMsg());
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    if (page > 1) page--;
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }
}
