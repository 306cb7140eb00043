/*
 * Lists the user's collected items of type PRODUCT page by page in a pull-to-refresh list, with an
 * edit mode that checks rows and deletes them in one batch request. Network callbacks only parse
 * replies and post messages, and the handler does the list work: -1 restarts from page 1, -2
 * fetches the next page, 0 merges a loaded page and switches between the list and empty views, and
 * 2 reloads after a delete. pageNum, totalPages, collects and items are shared between the
 * callbacks and the handler. Checked rows live in CollectsAdapter's static map keyed by position
 * in items, so those keys must match items.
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
import com.alnedor.android.baobao.activity.ProductDetailActivity;
import com.alnedor.android.baobao.adapter.CollectsAdapter;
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

/**
 * 宝贝的界面
 */
public class ProlductsFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private PullToRefreshListView listView;
    private TextView editTv;
    private TextView deleteTv;
    private TextView titleRightTv;
    private LinearLayout bottomBar;
    private LinearLayout emptyLayout;
    private CheckBox selectAllCb;
    private CollectsAdapter adapter;

    private TextView goHomeBtn;
    private boolean editMode;
    /**
     * Item ids of the checked rows, rebuilt by collectSelectedIds from the checked-state map.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * The List.toString form of selectedIds, for example [3, 7], sent as the id list to delete.
     */
    private String selectedIdsJson;
    private List<CollectsBean.ItemsBean> items = new ArrayList<>();
    /**
     * The rows of the page loaded most recently. Case 0 uses its size to find which rows are new.
     */
    private List<CollectsBean.ItemsBean> newItems;
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Replaced from each reply's page info, and compared with pageNum before fetching more.
     */
    private int totalPages = 1;
    private String userId;
    /**
     * The last reply parsed by loadItems, which handler case 0 reads after the callback posts
     * message 0.
     */
    private CollectsBean collects;
    private ArrayList<String> strs = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    pageNum = 1;
                    items.clear();
                    loadItems();
                    break;
                case -2:
                    // pageNum is incremented before the bound check and is not rolled back past the end. With
                    // totalPages 3, pulls move it to 2, then 3, then 4 (no more), and it stays
                    // past the end until a refresh.
                    pageNum++;
                    if (pageNum > totalPages) {
                        listView.onRefreshComplete();
                        showToast("没有更多了~");
                    } else {
                        loadItems();
                    }
                    break;
                case 0:
                    LoadingDialogUtil.dismissLoading();
                    // collects must already hold the reply, because onStringResult assigns it
                    // before posting this message.
                    newItems = collects.getItems();
                    totalPages = collects.getPage().getTotalPage();
                    // Rows are merged before the emptiness check, so the empty view appears only
                    // when every loaded page has no rows.
                    items.addAll(newItems);
                    if (items == null || items.size() == 0) {
                        editTv.setVisibility(View.GONE);
                        titleRightTv.setVisibility(View.GONE);
                        editTv.setOnClickListener(null);
                        bottomBar.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // The empty-state button closes this activity and opens the home page.
                        goHomeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getActivity().finish();
                                navigateTo(HomePageActivity.class);
                            }
                        });
                    } else {
                        editTv.setVisibility(View.VISIBLE);
                        titleRightTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                        // A new adapter is made for the first page, and the current editMode and
                        // the check listener are applied again.
                        if (adapter == null || pageNum == 1) {
                            adapter = new CollectsAdapter(getActivity(), items);
                            listView.setAdapter(adapter);
                        } else {
                            // The kept adapter has no checked state for the rows of the new page.
                            for (int i = items.size() - newItems.size(); i < items.size(); i++) {
                                CollectsAdapter.getCheckedStates().put(i, false);
                            }
                        }
                        adapter.setEditable(editMode);
                        // Each check change rebuilds selectedIds, and select-all is ticked only
                        // when every row is checked, for example 10 of 10.
                        adapter.setListener(new CollectsAdapter.OnCheckChangedListener() {
                            @Override
                            public void onCheckChanged(boolean isAllChecked) {
                                collectSelectedIds();
                                if (selectedIds.size() == items.size()) {
                                    selectAllCb.setChecked(true);
                                } else {
                                    selectAllCb.setChecked(false);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Runs after a successful delete. It starts a fresh page 1 load, and the
                    // redraw below happens before that reply arrives.
                    items.clear();
                    pageNum = 1;
                    loadItems();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * A public no-argument constructor lets the framework recreate the fragment. context is then
     * filled in initView.
     */
    public ProlductsFragment() {
    }

    /**
     * context is set here, or from the activity in initView. The network checks and the loading dialog read it.
     */
    @SuppressLint("ValidFragment")
    public ProlductsFragment(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_products;
    }

    @Override
    protected void initView() {
        if (context == null) {
            context = getActivity();
        }
        // getUserId's value is turned into a string for the API calls.
        userId = UserPrefs.getInstance(getActivity()).getUserId() + "";
    }

    @Override
    protected void initData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_products_listview);
        // The two title views are looked up in the host activity rather than rootView, so the
        // activity's layout must contain them.
        editTv = (TextView) getActivity().findViewById(R.id.layout_title_rightTv_0);
        titleRightTv = (TextView) getActivity().findViewById(R.id.layout_title_rightTv_1);
        selectAllCb = (CheckBox) rootView.findViewById(R.id.cb_allselected);
        deleteTv = (TextView) rootView.findViewById(R.id.tv_products_delete);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.rl_bottom_1);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        goHomeBtn = (TextView) rootView.findViewById(R.id.btn_tohomepage);
    }

    /**
     * Reloads from page 1 on every resume, so the list shows current data after returning from a
     * detail page.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        items.clear();
        loadItems();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initEvent() {
        selectAllCb.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // Both pull directions are enabled: a pull down posts -1 and a pull up posts -2.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // The pull-to-refresh list counts its header as position 0, so clicked position 1
                // is items index 0.
                bundle.putString("productId", items.get(position - 1).getItemId() + "");
                navigateTo(ProductDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 设置编辑模式
     *
     * @param editMode true：编辑模式   false：非编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editTv.setText(editMode ? "完成" : "编辑");
        adapter.setEditable(this.editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选或全不选
     *
     * @param selectAll true：全选   false：全不选
     */
    private void selectAll(boolean selectAll) {
        // Writes one state per row index, so three rows set keys 0, 1 and 2.
        for (int i = 0; i < items.size(); i++) {
            CollectsAdapter.getCheckedStates().put(i, selectAll);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_allselected:
                selectAll(selectAllCb.isChecked());
                break;
            case R.id.tv_products_delete:
                collectSelectedIds();
                deleteSelected();
                break;
        }
    }

    /**
     * 获取选中项id JSON字符串
     */
    private void collectSelectedIds() {
        // Each key in the checked-state map must be a valid index into items, because the id is
        // read at that position.
        selectedIds = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : CollectsAdapter.getCheckedStates().entrySet()) {
            if (entry.getValue()) {
                selectedIds.add(items.get(entry.getKey()).getItemId());
            }
        }
        selectedIdsJson = selectedIds.toString().toString();
        System.out.println(selectedIdsJson);
    }

    /**
     * 删除所选项
     */
    private void deleteSelected() {
        // Either check passing is enough. The loading dialog shown here is dismissed by message 0
        // once the reload after a successful delete returns.
        if (NetworkUtil.isNetworkConnected(context) || NetworkUtil.isWifiConnected(context)) {
            LoadingDialogUtil.showLoading(context);
            ShopApiClient.getInstance(getActivity()).batchUpdateItems(userId, "PRODUCT", selectedIdsJson, new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showToast("删除失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showToast("删除失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    listView.onRefreshComplete();
                    // A true status posts message 2 to reload from page 1. Otherwise the server
                    // message is shown as a toast.
                    ReturnData returnData = new Gson().fromJson(result, ReturnData.class);
                    if (returnData.isStatus()) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        showToast(returnData.getMsg());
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

    /**
     * 加载商品条目
     */
    private void loadItems() {
        if (NetworkUtil.isNetworkConnected(context) || NetworkUtil.isWifiConnected(context)) {
            // The loading dialog is shown only for the first page. Later pages rely on the list's
            // own pull indicator.
            if (pageNum == 1) {
                LoadingDialogUtil.showLoading(context);
            }
            // Page and size go to the API as strings, for example "2" and "10" for the second
            // page.
            ShopApiClient.getInstance(getActivity()).queryItemsByType(userId, "PRODUCT", pageNum + "", pageSize + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    onLoadFailed();
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData data) {
                    onLoadFailed();
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    listView.onRefreshComplete();
                    collects = new Gson().fromJson(result, CollectsBean.class);
                    // Success is judged by the reply message equalling "OK", not by a status flag.
                    if ("OK".equals(collects.getMsg())) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        onLoadFailed();
                        showToast(collects.getMsg());
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    onLoadFailed();
                    showToast("请求失败");
                    listView.onRefreshComplete();
                }
            });
        } else {
            onLoadFailed();
            listView.onRefreshComplete();
            showToast("网络连接异常");
        }
    }

    /**
     * Undoes the increment made by message -2, so a failed page is requested again on the next
     * pull. A failed load of page 3 moves it back to 2, while page 1 stays at 1.
     */
    private void onLoadFailed() {
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
