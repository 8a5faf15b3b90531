/*
 * Base fragment for one file type's list: it reads its type from arguments, shows mData as a grid
 * for media or as a divided list otherwise, and toggles selection on item taps. Before selecting,
 * it asks the host LocalFileChooseActivity whether the limit is reached; after each change it
 * sends its whole list to the OnFileDataChangeListener. It also listens on EventBus for
 * FileUnSelectedEvent, deselects matching files by path and reports again. Nothing here adds items
 * to mData.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonFragment;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.ui.activity.attachChoose.event.FileUnSelectedEvent;
import com.telvivo.yzw.ui.adapter.LocalFileChooseAdapter;
import com.telvivo.yzw.ui.widget.AppCommonEmptyRecyclerView;
import com.telvivo.yzw.ui.widget.DividerGridItemDecoration2;
import com.telvivo.yzw.utils.AlertUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LocalFileListFragment extends AppCommonFragment implements AppCommonAdapter.OnItemClickListener {
    // 文件接收参数
    protected String mType; // 文件类型
    // 显示数据的RecyclerView
    protected AppCommonEmptyRecyclerView mRecyclerView;
    // Adapter 与数据源
    protected LocalFileChooseAdapter mAdapter;
    protected List<FileEntity> mData;
    // 是否已经初始化 防止重复 加载
    protected boolean mIsInitialize = false;
    // 是否仅仅初始化图片
    protected boolean mIsOnlyImage = false;

    protected OnFileDataChangeListener mOnFileDataChangeListener;

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes; only files strictly larger are refused, so a file of
     * exactly that size can still be picked.
     */
    private static final long MAX_SIZE = 30 * 1024 * 1024L;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_file_list;
    }

    public void setOnFileDataChangeListener(OnFileDataChangeListener listener) {
        this.mOnFileDataChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收参数 当前Fragment 加载的文件类型
        mType = getArguments().getString("type");
        if(TextUtils.isEmpty(mType)) {
            AlertUtil.showToast(mContext, "参数异常");
            getActivity().finish();
            return;
        }
        // 是否仅加载图片
        mIsOnlyImage = getArguments().getBoolean("onlyImage", false);
        // 初始化数据源
        mData = new ArrayList<>();
        // 初始化Adapter 绑定数据
        mAdapter = new LocalFileChooseAdapter(mContext, mData);
        // 设置点击事件
        mAdapter.setOnItemClickListener(this);

        // Registered here and unregistered in onDestroy, so the fragment receives unselect events
        // from onCreate until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 RecyclerView
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager;
        // 图片展示为网格样式  其余文件为常规列表样式
        if(mType.equals(FileConfig.TYPE_MEDIA)) {
            // Media uses a three-column grid; every other type uses a vertical list with a divider
            // drawable.
            layoutManager = new GridLayoutManager(mContext, 3);
            // 展示的ItemDecoration
            DividerGridItemDecoration2 decoration = new DividerGridItemDecoration2(mContext, R.drawable.default_divider_middle);
            mRecyclerView.addItemDecoration(decoration);
        } else {
            layoutManager = new LinearLayoutManager(mContext);
            // 分隔线
            DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_divider));
            mRecyclerView.addItemDecoration(decoration);
        }

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyview));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        FragmentActivity activity = getActivity();
        // 传入activity 不满足则不进行后续操作
        if(activity == null || !(activity instanceof LocalFileChooseActivity)) {
            return;
        }

        // 数据为null 不进行后续操作
        FileEntity entity = mData.get(position);
        if(entity == null) {
            return;
        }

        // 大小超过30M  不接收
        if(entity.getSize() > MAX_SIZE) {
            AlertUtil.showToast(mContext, "单个文件大小不能超过30M");
            return;
        }

        // 反选时不进行  选择数校验
        // 当前 选中文件未达到 最大选择数  进行选择操作
        // 反选操作
        if(entity.isSelected() || !((LocalFileChooseActivity)activity).isFileSelectedMax()) {
            entity.setSelected(!entity.isSelected());
            // 刷新Adapter
            mAdapter.notifyItemChanged(position);
            // 触发回调
            if(mOnFileDataChangeListener != null) {
                // Sends the entire list; the activity keeps only the entries flagged selected.
                mOnFileDataChangeListener.onFileDataChange(mType, mData);
            }
        }
    }

    // 订阅事件
    @Subscribe
    public void onEvent(FileUnSelectedEvent event) {
        if(mData == null) {
            return;
        }
        // 查看删除的数据
        List<FileEntity> deletedData = event.getDeletedData();
        if(deletedData != null && !deletedData.isEmpty()) {
            String path;
            String filePath;    // 当前Data数据对应的文件路径
            for(FileEntity entity : deletedData) {
                if(entity == null) {
                    continue;
                }
                path = entity.getPath();
                if(TextUtils.isEmpty(path)) {
                    continue;
                }

                // For each deleted path, only this fragment's entries that are selected and share
                // the path are touched, so the toggle always clears the flag, and the row at
                // indexOf is redrawn. Every fragment receives the same event.
                for(FileEntity dataEntity : mData) {
                    if(dataEntity == null || !dataEntity.isSelected()) {    // Data 不为选中状态 也不执行后续操作
                        continue;
                    }

                    filePath = dataEntity.getPath();
                    if(TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    if(path.equals(filePath)) {  // 路径一致  说明是同一文件
                        // 取消选中状态
                        dataEntity.setSelected(!dataEntity.isSelected());
                        mAdapter.notifyItemChanged(mData.indexOf(dataEntity));
                    }
                }
            }

            // Runs once after the loops whenever the event carried deletions, even if nothing here
            // matched. The activity then rebuilds this type's map entry and refreshes its size
            // text and confirm button.
            if(mOnFileDataChangeListener != null) {
                mOnFileDataChangeListener.onFileDataChange(mType, mData);
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Activity 通过此接口  感知到文件数据发生改变
    public interface OnFileDataChangeListener {
        /**
         * values is the fragment's full list, including unselected entries.
         */
        void onFileDataChange(String type, List<FileEntity> values);
    }
}
