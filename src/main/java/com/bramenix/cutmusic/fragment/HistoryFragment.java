/*
 * Shows saved recognition records in a bottom popup capped at 70% of the screen height. initList
 * rereads every record from the database, rebuilds the adapter and switches between the list and
 * the empty view. It runs on create, on each show and after a delete. Tapping a row opens
 * SongActivity with that record's keyword. A child click opens a one-item delete menu that removes
 * the record by its music URL and reloads the list.
 */
package com.bramenix.cutmusic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.SongActivity;
import com.bramenix.cutmusic.adapter.HistoryAdapter;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;

import java.util.List;

public class HistoryFragment extends BottomPopupView {


    private LinearLayout mDataNo;
    private RecyclerView mListViewComplete;
    private List<RecordBean> collectInfos;
    private HistoryAdapter historyAdapter;
    /**
     * Activity used as the context of the intent that opens SongActivity from a row.
     */
    private Activity activity;


    public HistoryFragment(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views exist only after the popup inflates its layout, so initView runs here rather than
        // in the constructor.
        initView();
    }


    private void initView() {
        mDataNo = findViewById(R.id.no_data);
        mListViewComplete = findViewById(R.id.complete_listView);
        View dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(v -> dismiss());
        initList();
    }

    private void initList() {
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // collectInfos is reread on every call and handed to a new adapter, so row positions
        // always index this same list.
        collectInfos = DBUtil.getAllCollect(App.getDaoSession());
        Log.e("", "initList: =======" + collectInfos.size());
        if (collectInfos != null && collectInfos.size() > 0) {

            mDataNo.setVisibility(View.GONE);
            mListViewComplete.setVisibility(View.VISIBLE);

            historyAdapter = new HistoryAdapter(collectInfos);
            mListViewComplete.setLayoutManager(layoutManager);
            mListViewComplete.setAdapter(historyAdapter);
            mListViewComplete.setFocusable(false);
            mListViewComplete.setNestedScrollingEnabled(true);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(activity, SongActivity.class);
                    // getKeywork is passed under the same searchSongName extra used elsewhere to
                    // open SongActivity.
                    intent.putExtra("searchSongName",collectInfos.get(position).getKeywork());
                    ActivityUtils.startActivity(intent);
                }
            });
            historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The delete menu is bound to item_more when a child click arrives for that
                    // row (capturing its position), and opened at once for this first tap.
                    View mItemMore = view.findViewById(R.id.item_more);
                    mItemMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(false) // 去掉半透明背景
                                    .isClickThrough(true)
                                    .isDestroyOnDismiss(true)
                                    .atView(v)  // 把Popup依附于依附于View，一般在依附于某个"更多"按钮时使用
                                    .asAttachList(new String[]{"删除"},
                                            null,
                                            new OnSelectListener() {
                                                @Override
                                                public void onSelect(int posit, String text) {
                                                    // Deletes by the music URL of the row captured when
                                                    // the menu was bound, then initList rereads the
                                                    // database and replaces the adapter. When the last
                                                    // record is removed, the empty view is shown.
                                                    DBUtil.deleteCollect(App.getDaoSession(), collectInfos.get(position).getMusicurl());
                                                    initList();
                                                }
                                            })

                                    .show();
                        }
                    });
                    mItemMore.performClick();
                }
            });
        } else {
            mListViewComplete.setVisibility(View.GONE);
            mDataNo.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
        // Reloads on every show, so records saved while the popup was hidden appear.
        initList();
        Log.e("tag", "识别记录 onShow");
    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "识别记录 onDismiss");
    }

    @Override
    protected int getMaxHeight() {
        // Example: a 2000 px tall screen gives a maximum popup height of 1400 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_history;
    }

}
