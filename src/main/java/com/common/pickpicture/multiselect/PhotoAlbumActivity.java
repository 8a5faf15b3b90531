/*
 * Shows the device's JPEG and PNG images grouped by the name of their parent folder, and opens a
 * tapped group as a photo list. Each resume checks for external storage and starts an asynchronous
 * MediaStore query. The inner handler turns the returned cursor into ImageGroup objects and then
 * installs a new grid adapter. Pausing removes pending query messages from the handler. Tapping a
 * grid cell passes that group's folder name and image list to PhotoListActivity through intent
 * extras.
 */
package com.common.pickpicture.multiselect;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.common.R;
import com.common.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SDcardUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends MultiSelectBaseActivity implements
        AdapterView.OnItemClickListener {
    
    private GridView mGroupImagesGv;
    private PhotoAlbumAdapter mGroupAdapter;
    private PhotoAsyncHandler handler;
    private final String TAG= PhotoAlbumActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_photo_album_activity);
        
        mGroupImagesGv = (GridView) findViewById(R.id.images_gv);
        mGroupImagesGv.setOnItemClickListener(this);
        handler = new PhotoAsyncHandler(getContentResolver());
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// The query runs on every resume, so coming back from the photo list rebuilds the groups
    	// and the adapter from fresh MediaStore data.
    	loadImages();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Pairs with the query started in onResume, so results arriving while the screen is paused
    	// are not applied.
    	handler.release();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void loadImages(){
    	// Without external storage, no query is started and the grid keeps whatever adapter it
    	// already had.
    	if (!SDcardUtil.hasExternalStorage()) {
            Toast.makeText(PhotoAlbumActivity.this, "找不到外置存储", Toast.LENGTH_SHORT)
                    .show();
            Log.w(TAG,"找不到外置存储");
            return ;
        }
    	handler.startQueryPhoto();
    }

    private class PhotoAsyncHandler extends AsyncQueryHandler {

        /** 查找图片 */
        public static final int TOKEN_QUERY_PHOTO = 2000;
        /**
         * One list is reused for every query and cleared when each result arrives, so groups from
         * an earlier query do not pile up.
         */
        private List<ImageGroup> mGruopList = new ArrayList<ImageGroup>();

        public PhotoAsyncHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);

            switch (token) {
                case TOKEN_QUERY_PHOTO:
                    // 获取相册的扫描结果
                    try {
                        // 通过MediaStore查询到的信息来分组显示图片
                        mGruopList.clear();
                        // Rows come sorted by DATE_TAKEN ascending. Images inside each group are
                        // therefore oldest first, and groups appear in the order of their first
                        // image. A null cursor throws here and is caught and logged below.
                        while (cursor.moveToNext()) {
                            // 获取图片的文件路径
                            String uri = cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Images.Media.DATA));

                            File file = new File(uri);
                            // The group key is the parent folder's name. For example,
                            // /sdcard/DCIM/Camera/a.jpg gives Camera, and a bare a.jpg with no
                            // parent gives a.jpg itself.
                            String key = file.getParentFile() != null ? file
                                    .getParentFile().getName()
                                    : file.getName();

                            ImageGroup group = new ImageGroup();
                            group.setDirName(key);
                            uri = ImageDownloader.Scheme.FILE.wrap(uri);
                            // indexOf uses ImageGroup.equals on a probe group that holds only the
                            // folder name. On a match, the image joins that group; otherwise the
                            // probe itself becomes the new group.
                            int index = mGruopList.indexOf(group);

                            // 如果是第一次加入该类图片
                            if (index < 0) {
                                group.addImage(uri);
                                mGruopList.add(group);
                            } // 如果不是第一次加入该类图片
                            else {
                            	mGruopList.get(index).addImage(uri);
                            }
                        }

                        // An empty result installs nothing, because setImageAdapter returns early.
                        setImageAdapter(mGruopList);
                    } catch (Exception e) {
                    	Log.e(TAG, e.getMessage(), e);
                    } finally {
                        // The cursor is closed whether grouping finished or threw.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 开始查询外置存储中的jpeg和png图片
         */
        public void startQueryPhoto() {
            // The cookie is null and the projection is null, so every column is returned. The two
            // placeholders are filled with image/jpeg and image/png. The result comes back to
            // onQueryComplete under the same token.
            this.startQuery(
                    TOKEN_QUERY_PHOTO,
                    null,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Images.Media.MIME_TYPE + "=?"
                            + " or "
                            + MediaStore.Images.Media.MIME_TYPE
                            + "=?",
                    new String[] { "image/jpeg", "image/png" },
                    MediaStore.Images.Media.DATE_TAKEN);
        }
        
        public void release(){
        	// Removes messages with the query token queued on this handler, which drops a finished
        	// result that has not yet been delivered.
        	this.removeMessages(TOKEN_QUERY_PHOTO);
        }
    }

    private void setImageAdapter(List<ImageGroup> mGroupList) {
        // On an empty list, any previous adapter stays in place, and mGroupAdapter may still be
        // null.
        if (mGroupList == null || mGroupList.size() == 0) {
            return;
        }
       
        mGroupAdapter = new PhotoAlbumAdapter(this, mGroupList,mGroupImagesGv);
        mGroupImagesGv.setAdapter(mGroupAdapter);
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ImageGroup imageGroup = mGroupAdapter.getItem(position);
        if (imageGroup == null) {
            return;
        }

        // The folder name becomes the list screen's title, and the images become its data, under
        // the keys that PhotoListActivity reads.
        ArrayList<String> images = imageGroup.getImages();
        Intent intent = new Intent(PhotoAlbumActivity.this,
                PhotoListActivity.class);
        intent.putExtra(PhotoListActivity.EXTRA_TITLE, imageGroup.getDirName());
        intent.putStringArrayListExtra(PhotoListActivity.EXTRA_IMAGES_DATAS,
                images);
        startActivity(intent);
    }
}
