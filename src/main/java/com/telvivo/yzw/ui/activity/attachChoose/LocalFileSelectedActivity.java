/*
 * Shows every file held in FileDataHolder's map as one sorted list from which the user can remove
 * entries. Each removal happens only in this screen's list and is recorded in mDeletedData.
 * Tapping the title bar's right text posts a FileUnSelectedEvent with a copy of those entries, so
 * the list fragments deselect them, and then closes the screen. Leaving by any other route posts
 * nothing.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.ui.activity.attachChoose.data.FileDataHolder;
import com.telvivo.yzw.ui.activity.attachChoose.event.FileUnSelectedEvent;
import com.telvivo.yzw.ui.adapter.LocalFileSelectAdapter;
import com.telvivo.yzw.ui.widget.AppCommonEmptyRecyclerView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocalFileSelectedActivity extends AppCommonActivity implements LocalFileSelectAdapter.OnDeleteListener,
        View.OnClickListener {
    private AppCommonEmptyRecyclerView mRecyclerView;
    private LocalFileSelectAdapter mAdapter;
    private List<FileEntity> mData = new ArrayList<>();
    private List<FileEntity> mDeletedData = new ArrayList<>();

    private TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_file_selected_list;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        findViewById(R.id.right_function_text_1).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setEmptyView(findViewById(R.id.emptyview));

        mAdapter = new LocalFileSelectAdapter(mContext, mData);
        mAdapter.setOnDeleteListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The title is first set with a count of 0, then set again at the end of initData once the
        // list is filled.
        updateTitle();

        initData();
    }

    private void updateTitle() {
        mTitleBar.setTitle(String.format(mContext.getString(R.string.common_label_local_file_title), mData.size()));
    }

    // 初始化数据
    private void initData() {
        // Rebuilds mData from scratch by merging the lists of every type. Collections.sort needs
        // FileEntity to be Comparable, and the order comes from its compareTo, not from the map's
        // key order.
        mData.clear();
        // 从Map 中获取  选中的文件列表集合
        Map<String, List<FileEntity>> fileData = FileDataHolder.getInstance().getFileData();
        if(fileData == null) {
            return;
        }

        for(String key : fileData.keySet()) {
            mData.addAll(fileData.get(key));
        }

        // 排序
        Collections.sort(mData);

        mAdapter.notifyDataSetChanged();

        updateTitle();
    }

    // 删除回调
    @Override
    public void onDelete(FileEntity entity) {
        if(entity == null) {
            return;
        }
        // Matches by path and removes only the first match, keeping its index i for
        // notifyItemRemoved; breaking right after the removal stops the loop before it reads past
        // the shortened list. An entry with an empty path on either side never matches.
        int count = mData.size();
        FileEntity source;
        for(int i = 0; i < count; i++) {
            source = mData.get(i);

            if(TextUtils.isEmpty(source.getPath()) || TextUtils.isEmpty(entity.getPath())) {
                continue;
            }

            if(source.getPath().equals(entity.getPath())) {
                mData.remove(source);
                mDeletedData.add(source);
                // 更新Adapter
                mAdapter.notifyItemRemoved(i);
                updateTitle();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.right_function_text_1) {
            if(!mDeletedData.isEmpty()) {
                // Posts a copy, so later changes to mDeletedData do not change what subscribers
                // receive; posting is skipped when nothing was removed, and the screen closes
                // either way.
                List<FileEntity> list = new ArrayList<>(mDeletedData);
                // 发送EventBus事件
                EventBus.getDefault().post(new FileUnSelectedEvent(list));
            }
            finish();
        }
    }
}
