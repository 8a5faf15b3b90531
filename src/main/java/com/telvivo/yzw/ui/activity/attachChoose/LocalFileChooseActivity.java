/*
 * Lets the user pick local files, either from the album only or across five tabs (album, Word,
 * Excel, PPT, PDF), and returns the picks as JSON. Each tab fragment reports its whole list
 * through onFileDataChange, which rebuilds that type's entry in mSelectedFiles and then refreshes
 * the size text and the confirm button. The map is also handed to FileDataHolder, which
 * LocalFileSelectedActivity reads when the size text is tapped. Confirm gathers the selected
 * entries and runs ProcessDataTask, whose onPostExecute sets the result and finishes the screen.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.FileMediaEntity;
import com.telvivo.yzw.ui.activity.attachChoose.data.FileDataHolder;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择本地文件   业务入口
 */
public class LocalFileChooseActivity extends AppCommonActivity
        implements View.OnClickListener, LocalFileListFragment.OnFileDataChangeListener {
    // 展示相册的容器
    private FrameLayout mContainer;
    // 展示文件的容器
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    // 底部布局    展示选中信息  确定按钮
    private AppCompatTextView mViewSelectedMsg;
    private AppCompatButton mViewConfirm;
    // 标题栏
    private TitleBar mTitleBar;
    // 最大选择数
    private int mMaxChoose;
    // 是否仅展示图片 即只有相册
    private boolean mIsJustPictures;
    // 选中的文件
    private Map<String, List<FileEntity>> mSelectedFiles = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_file_choose;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // 禁用返回
        this.isBackEnable = false;

        // Both extras are optional: without LABEL_MAX_CHOOSE the limit falls back to
        // FileConfig.MAX_CHOOSE, and without LABEL_JUST_PICTURES the tabbed mode is used.
        Intent intent = getIntent();
        // 最多选择数
        mMaxChoose = intent.getIntExtra(FileConfig.LABEL_MAX_CHOOSE, FileConfig.MAX_CHOOSE);
        // 是否只展示图片
        mIsJustPictures = intent.getBooleanExtra(FileConfig.LABEL_JUST_PICTURES, false);

        // 注册fileDataHolder  MAP
        FileDataHolder.getInstance().setFileData(mSelectedFiles);

        mTitleBar = findViewById(R.id.title_bar);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mContainer = findViewById(R.id.container);

        mViewSelectedMsg = findViewById(R.id.tv_show_selected);
        mViewConfirm = findViewById(R.id.btn_confirm);

        // 展示相册界面
        if(mIsJustPictures) {
            // 标题栏文字设置
            mTitleBar.setTitle("图片");
            // tab 与 viewPager隐藏
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            // 相册的容器显示
            mContainer.setVisibility(View.VISIBLE);

            // Only the media fragment is created here, and it goes into the plain container
            // instead of the pager; it still reports to this activity, so selection counting works
            // the same as in tabbed mode.
            LocalFileListFragment fragment = LocalMediaFileListFragment.newInstance(FileConfig.TYPE_MEDIA, true);
            fragment.setOnFileDataChangeListener(this);
            // 将 fragment展示进container
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            mTitleBar.setTitle("选择文件");
            mTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);

            // 初始化全部 tab
            List<LocalFileListFragment> fragments = new ArrayList<>();

            // The add order here fixes the tab order, and FilePageAdapter.getPageTitle names tabs
            // by index, so positions 0 to 4 must stay media, Word, Excel, PPT, PDF; reordering
            // these blocks would mislabel the tabs.
            LocalFileListFragment fileListFragment = LocalMediaFileListFragment.newInstance(FileConfig.TYPE_MEDIA, true);
            fileListFragment.setOnFileDataChangeListener(this);
            fragments.add(fileListFragment);

            fileListFragment = LocalCommonFileListFragment.newInstance(FileConfig.TYPE_WORD);
            fileListFragment.setOnFileDataChangeListener(this);
            fragments.add(fileListFragment);

            fileListFragment = LocalCommonFileListFragment.newInstance(FileConfig.TYPE_EXCEL);
            fileListFragment.setOnFileDataChangeListener(this);
            fragments.add(fileListFragment);

            fileListFragment = LocalCommonFileListFragment.newInstance(FileConfig.TYPE_PPT);
            fileListFragment.setOnFileDataChangeListener(this);
            fragments.add(fileListFragment);

            fileListFragment = LocalCommonFileListFragment.newInstance(FileConfig.TYPE_PDF);
            fileListFragment.setOnFileDataChangeListener(this);
            fragments.add(fileListFragment);

            FilePageAdapter adapter = new FilePageAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            // setupWithViewPager builds the tabs from the adapter's count and page titles, so it
            // has to run after setAdapter.
            mTabLayout.setupWithViewPager(mViewPager);

            mViewPager.setCurrentItem(0);
        }

        mViewSelectedMsg.setOnClickListener(this);
        mViewConfirm.setOnClickListener(this);

        // Both refreshes run once at start so the size text shows zero bytes and the confirm
        // button starts disabled with a count of 0, before any fragment has reported.
        updateSelectedMsg();

        updateConfirmButtonStatus();
    }

    // 更新展示选中大小消息
    private void updateSelectedMsg() {
        // Sums sizes over every list in the map without checking isSelected; the lists hold only
        // entries that were selected when onFileDataChange last rebuilt them. Example: selected
        // files of 1,000 and 2,048 bytes give 3,048, which Formatter.formatFileSize turns into
        // readable text.
        long selectedSize = 0L;
        // 从Map中成对取出文件列表  计算选中文件大小
        for(String key : mSelectedFiles.keySet()) {
            List<FileEntity> entities = mSelectedFiles.get(key);
            for(FileEntity entity : entities) {
                if(entity != null) {
                    selectedSize += entity.getSize();
                }
            }
        }
        // 格式化选中文件大小
        mViewSelectedMsg.setText(String.format(mContext.getString(R.string.common_label_local_file_choose_selected),
                Formatter.formatFileSize(mContext, selectedSize)));
    }

    /**
     * Disables confirm when nothing is selected and enables it otherwise, then writes the count
     * and the limit into the label, e.g. 3 selected with a limit of 9 fills the string with 3 and
     * 9. The isEnabled checks only skip redundant setEnabled calls.
     */
    private void updateConfirmButtonStatus() {
        int selectedNumber = getSelectedFileNumber();

        if(selectedNumber == 0) {
            if(mViewConfirm.isEnabled()) {
                mViewConfirm.setEnabled(false);
            }
        } else {
            if(!mViewConfirm.isEnabled()) {
                mViewConfirm.setEnabled(true);
            }
        }

        mViewConfirm.setText(String.format(mContext.getString(R.string.common_label_local_file_choose_confirm), selectedNumber, mMaxChoose));
    }

    /**
     * Counts entries across all types that are non-null and still flagged selected;
     * isFileSelectedMax and the confirm label both rely on this number.
     */
    private int getSelectedFileNumber() {
        int selectedNumber = 0;

        for(String key : mSelectedFiles.keySet()) {
            List<FileEntity> values = mSelectedFiles.get(key);
            for(FileEntity entity : values) {
                if(entity != null && entity.isSelected()) {
                    selectedNumber ++;
                }
            }
        }

        return selectedNumber;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Confirm starts processing. Tapping the size text opens LocalFileSelectedActivity, which
        // reads the selection from FileDataHolder, not from an intent extra.
        if(viewId == R.id.btn_confirm) {  // 确定按钮
            saveData();
        } else if(viewId == R.id.tv_show_selected) {
            Intent intent = new Intent(mContext, LocalFileSelectedActivity.class);
            AppUtils.startActivity(mContext, intent);
        }
    }

    // 保存数据
    private void saveData() {
        // Returns without setting a result or finishing when the map is null or empty, so the
        // screen stays open.
        if(mSelectedFiles == null) {
            return;
        }
        Set<String> keys = mSelectedFiles.keySet();
        if(keys.isEmpty()) {
            return;
        }
        // Flattens the per-type lists into one list and drops null and deselected entries;
        // ProcessDataTask receives it as its single parameter.
        List<FileEntity> selectedDatas = new ArrayList<>();
        List<FileEntity> values;
        for(String key : keys) {
            values = mSelectedFiles.get(key);
            for(FileEntity entity : values) {
                if(entity != null && entity.isSelected()) {
                    selectedDatas.add(entity);
                }
            }
        }
        // 执行异步任务
        new ProcessDataTask().execute(selectedDatas);
    }

    // 文件是否已经达到  最大选择数
    public boolean isFileSelectedMax() {
        // Fragments call this before selecting a new file. Because it uses >=, the check already
        // trips when the count equals the limit. Example: with mMaxChoose 9 and 9 selected it
        // shows the toast and returns true, so a tenth file is refused.
        boolean isMax = getSelectedFileNumber() >= mMaxChoose;    // 文件选择达到最大数
        if(isMax) {
            AlertUtil.showToast(mContext, "最多只能选择" + mMaxChoose + "个文件");
        }
        return isMax;
    }

    // Fragment 文件改变时执行
    @Override
    public void onFileDataChange(String type, List<FileEntity> values) {
        // Ignores reports without a type, because the type is the map key.
        if(TextUtils.isEmpty(type)) {
            return;
        }

        // The fragment passes its whole list, not just the change, so this type's entry is cleared
        // and refilled with the currently selected files. Stale picks of this type disappear, and
        // the entries of other types are untouched.
        List<FileEntity> alreadySelectedFiles = mSelectedFiles.get(type);
        // 不存在时新建
        if(alreadySelectedFiles == null) {
            alreadySelectedFiles = new ArrayList<>();
        }
        // 先清空当前  列表
        if(!alreadySelectedFiles.isEmpty()) {
            alreadySelectedFiles.clear();
        }
        // 遍历数据  将选中文件重新加入
        for(FileEntity entity : values) {
            if(entity.isSelected()) {
                alreadySelectedFiles.add(entity);
            }
        }

        // 将当前Tab 文件列表放入Map
        mSelectedFiles.put(type, alreadySelectedFiles);

        // 更新选择文件信息
        updateSelectedMsg();
        // 更新确定按钮
        updateConfirmButtonStatus();
    }

    /**
     * Hands out the prebuilt fragments by index; getCount follows the size of the list built in
     * initAppView.
     */
    private class FilePageAdapter extends FragmentPagerAdapter {
        private List<LocalFileListFragment> mFragments;

        FilePageAdapter(FragmentManager fm, List<LocalFileListFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are tied to the index, not to the fragment, so they stay correct only while
            // the list order in initAppView is unchanged; any further position falls back to its
            // number as text.
            if(position == 0) {
                return "相册";
            } else if(position == 1) {
                return "WORD";
            } else if(position == 2) {
                return "EXCEL";
            } else if(position == 3) {
                return "PPT";
            } else if(position == 4) {
                return "PDF";
            }
            return String.valueOf(position);
        }
    }

    // 处理选中数据的异步任务
    private class ProcessDataTask extends AsyncTask<List<FileEntity>, Void, List<FileEntity>> {
        /**
         * Disables confirm and shows the loading indicator on the main thread, so a second tap
         * cannot start another task while files are processed.
         */
        @Override
        protected void onPreExecute() {
            mViewConfirm.setEnabled(false);
            onStartLoading("正在处理文件");
        }

        @Override
        protected void onPostExecute(List<FileEntity> fileEntities) {
            // Back on the main thread, the processed list is serialised with JsonUtil under the
            // "value" extra and returned with RESULT_OK before the screen closes.
            onLoadingFinish();
            mViewConfirm.setEnabled(true);
            Intent intent = new Intent();
            intent.putExtra("value", JsonUtil.toJsonString(fileEntities));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        protected List<FileEntity> doInBackground(List<FileEntity>... params) {
            // Changes the entities in place and returns the same list. Only non-video media
            // entries with a name and a path are handed to AppUtils.processImage; every other
            // entry passes through unchanged.
            List<FileEntity> selectedDatas = params[0];
            for(FileEntity entity : selectedDatas) {
                if(entity != null && entity instanceof FileMediaEntity) {   // 媒体文件

                    FileMediaEntity mediaEntity = (FileMediaEntity) entity;
                    // 视频文件  不进行处理
                    if(mediaEntity.isVideo()) {
                        continue;
                    }

                    String originFileName = mediaEntity.getName();
                    String originFilePath = mediaEntity.getPath();
                    if(TextUtils.isEmpty(originFileName) || TextUtils.isEmpty(originFilePath)) {
                        continue;
                    }

                    String newFilePath = AppUtils.processImage(mContext, originFilePath);
                    if(TextUtils.isEmpty(newFilePath)) {
                        continue;
                    }

                    // The returned path's file name is the text after its last slash, e.g.
                    // "/cache/a.jpg" gives "a.jpg"; a path without a slash is skipped.
                    int position = newFilePath.lastIndexOf("/");
                    if(position < 0) {
                        continue;
                    }

                    String newFileName = newFilePath.substring(position + 1);
                    // 名称不一致  不替换路径
                    if(TextUtils.isEmpty(newFileName) || !originFileName.equals(newFileName)) {
                        continue;
                    }
                    mediaEntity.setPath(newFilePath);
                }
            }
            return selectedDatas;
        }

        @Override
        protected void onCancelled() {
            // Undoes the setup from onPreExecute, so a cancelled task hides the loading indicator
            // and leaves the button usable.
            onLoadingFinish();
            mViewConfirm.setEnabled(true);
        }
    }
}
