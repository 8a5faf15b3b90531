/*
 * Shows a swipeable carousel of pictures passed in as JSON and saves the visible one to an image
 * folder on external storage. onCreate parses the "data" intent extra into the picture list and a
 * starting index, builds the banner, then wires the download label. onPageSelected keeps index in
 * step with the page on screen, so doDownLoad acts on the picture being viewed. doDownLoad looks
 * for an earlier file whose base name equals the picture's fileId and asks before replacing it. It
 * then hands the transfer to DownloadUtil, whose callbacks report back only through MyHandler as
 * toast codes.
 */
package com.telvivo.yzw.ui.activity.picture;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.picture.PicturePreviewEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.picture.PicturesBannerHolderView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.network.DownloadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片预览
 */

public class PicturePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Parsed once in init; its list and index are copied out only when both it and its srcList are
     * non-null.
     */
    private PicturePreviewEntity picturePreviewEntity;//传入的对象
    /**
     * Starts empty rather than null, so with no usable extra the banner gets an empty list and
     * doDownLoad finds nothing to save.
     */
    private List<PicturePreviewEntity.PictureData> mBannerData = new ArrayList<>();//轮播图列表
    private ConvenientBanner mConvenientBanner;//轮播图控件
    private TextView downloadTv;//下载标题
    /**
     * Position of the picture to save: seeded from the entity, then overwritten on every page
     * change. doDownLoad checks it against the list size before use.
     */
    private int index;//下标

    /**
     * Download target, also scanned to spot pictures saved before. Built from the external storage
     * root when the activity object is created.
     */
    private final String IMG_PATH = Environment.getExternalStorageDirectory() + "/yzw/imgs";//图片公共路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        // init must run first: it looks up downloadTv, which initClicks dereferences.
        init();
        initClicks();
    }

    private void initClicks() {
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDownLoad();//下载
            }
        });
    }

    //下载
    private void doDownLoad() {
        // Does nothing on an empty list or an index past the end, e.g. index 3 with three
        // pictures.
        if (null != mBannerData && mBannerData.size() > 0) {
            if (index < mBannerData.size()) {
                PicturePreviewEntity.PictureData bannerBean = mBannerData.get(index);
                if (null != bannerBean) {
                    final String url = bannerBean.getSrc();
                    final String fileId = bannerBean.getFileId();
                    boolean isFile = false;
                    String path = "";
                    // A previous save is matched by base name only: fileId "abc" matches "abc.jpg"
                    // or "abc.png", whatever the extension.
                    List<File> downloadedFiles = FileUtil.listFilesInDir(IMG_PATH);//文件夹
                    if (downloadedFiles != null && downloadedFiles.size() > 0) {
                        for (File file : downloadedFiles) {
                            String fileName = FileUtil.getFileNameNoExtension(file);
                            if (fileId.equals(fileName)) {
                                isFile = true;
                                path = file.getPath();
                                break;
                            }
                        }
                    }
                    // On a match the user chooses: "否" does nothing, while "替换" deletes the found
                    // file and then runs the same download as the branch below.
                    if (isFile) {
                        // Copied into a final local so the anonymous dialog listener can capture
                        // it.
                        final String finalTempFilePath = path;
                        AlertUtil.showAlertDialog(PicturePreviewActivity.this, null, "图片已下载是否替换?", "否", new AlertUtil.AlertClickListener() {
                            @Override
                            public void onDialogClick() {
                            }
                        }, "替换", new AlertUtil.AlertClickListener() {
                            @Override
                            public void onDialogClick() {
                                FileUtil.deleteFile(finalTempFilePath);
                                DownloadUtil.getInstance().download(url, IMG_PATH, fileId, new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(String path) {
                                        Log.e("File", "path");

                                        // The file at path is renamed to fileId plus the suffix
                                        // getFileDictType returns, unless that suffix is "0000",
                                        // in which case the name is left as is.
                                        String fileDictType = FileUtil.getFileDictType(path);//文件后缀名
                                        if (!fileDictType.equals("0000")) {
                                            FileUtil.rename(path, fileId + fileDictType);
                                        }
                                        // Results reach the UI through mHandler: 1001 shows the
                                        // saved toast and 1002 the failure toast.
                                        mHandler.sendEmptyMessage(1001);
                                    }

                                    @Override
                                    public void onDownloading(int progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(String e) {
                                        mHandler.sendEmptyMessage(1002);
                                    }
                                });
                            }
                        });
                    } else {
                        // No earlier copy, so the download starts at once; success and failure are
                        // handled exactly as in the replace branch.
                        DownloadUtil.getInstance().download(url, IMG_PATH, fileId, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String path) {
                                Log.e("File", "path");

                                String fileDictType = FileUtil.getFileDictType(path);//文件后缀名
                                if (!fileDictType.equals("0000")) {
                                    FileUtil.rename(path, fileId + fileDictType);
                                }
                                mHandler.sendEmptyMessage(1001);
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed(String e) {
                                mHandler.sendEmptyMessage(1002);
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Created in init before any download can start. A no-argument Handler binds to the looper of
     * the thread that builds it, here the main thread, so toasts posted from download callbacks
     * are shown there.
     */
    private MyHandler mHandler;

    private void init() {
        mHandler = new MyHandler(this);
        isBackEnable = false;
        picturePreviewEntity = JSON.parseObject(getIntent().getStringExtra("data"), PicturePreviewEntity.class);//传入的对象
        if (null != picturePreviewEntity && null != picturePreviewEntity.getSrcList()) {
            mBannerData = picturePreviewEntity.getSrcList();
            index = picturePreviewEntity.getIndex();
        }
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.banner);
        downloadTv = (TextView) findViewById(R.id.downloadTv);
        if (null != mBannerData) {
            mConvenientBanner.setPages(new CBViewHolderCreator<PicturesBannerHolderView>() {
                @Override
                public PicturesBannerHolderView createHolder() {
                    return new PicturesBannerHolderView();
                }
            }, mBannerData);
            // Page dots appear only for two or more pictures; a single picture hides them.
            if (mBannerData.size() > 1) {
                //设置指示器
                mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                //定位指示器
                mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            } else {
                mConvenientBanner.setPointViewVisible(false);
            }
            mConvenientBanner.setOnPageChangeListener(this);
            // Only positions 1 to size-1 are applied; position 0 is already the first page shown.
            if (index > 0 && index < mBannerData.size()) {
                mConvenientBanner.setcurrentitem(index);
            }

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recording the position here is what makes the download label act on the picture now on
        // screen.
        index = position;
        if (null != mBannerData && mBannerData.size() > 0) {
            if (position < mBannerData.size()) {
                PicturePreviewEntity.PictureData bannerBean = mBannerData.get(position);
                if (null != bannerBean) {
                    String fileId = bannerBean.getFileId();

                    boolean isFile = false;
                    List<File> downloadedFiles = FileUtil.listFilesInDir(IMG_PATH);//临时文件夹级别的文件
                    if (downloadedFiles != null && downloadedFiles.size() > 0) {
                        for (File file : downloadedFiles) {
                            String fileName = FileUtil.getFileNameNoExtension(file);
                            if (fileId.equals(fileName)) {
                                isFile = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Static with a weak reference to the activity, so a pending message does not keep a closed
     * activity from being collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<PicturePreviewActivity> reference;

        public MyHandler(PicturePreviewActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PicturePreviewActivity activity = reference.get();
            // Messages arriving after the activity has been collected are dropped without a toast.
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    AlertUtil.showToast(activity, "图片已保存至/yzw/imgs文件夹");
                    break;

                case 1002://下载失败
                    AlertUtil.showToast(activity, "下载失败");
                    break;
            }
        }
    }
}
