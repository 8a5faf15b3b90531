/*
 * Shows one folder's images, passed in intent extras, in a grid with checkboxes, and sends the
 * checked ones on. Tapping an image opens ImageListDetailsActivity at that position, while the
 * checkbox area is handled by PhotoListAdapter, which also updates the next button label. Next
 * posts an EventPhotoList with the selection in grid order, raises the shared finish flag so the
 * album screen closes itself when resumed, and then finishes this screen.
 */
package com.common.pickpicture.multiselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.common.R;
import com.common.image.ImageListDetailsActivity;
import com.common.pickpicture.event.EventPhotoList;
import com.common.util.ActivityManage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoListActivity extends MultiSelectBaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Extra keys that PhotoAlbumActivity fills when it starts this screen.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IMAGES_DATAS = "extra_images";

    private GridView mImagesGv = null; // 相册图片面板
    private ArrayList<String> mImages = new ArrayList<String>();
    private PhotoListAdapter mImageAdapter = null;

    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_photo_list_activity);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        
        initView();
        
        // Without the image extra, no adapter or item listener is installed and the grid stays
        // empty.
        if (getIntent().hasExtra(EXTRA_IMAGES_DATAS)) {
            // The same list feeds the adapter and the detail view, so a grid position indexes the
            // same image in both.
            mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES_DATAS);
            setAdapter(mImages);
        }
    }
    
    private void initView(){
    	 mImagesGv = (GridView) findViewById(R.id.images_gv);
         btnNext = (Button)findViewById(R.id.btnNext);
    }

    private void setAdapter(ArrayList<String> mList) {
        mImageAdapter = new PhotoListAdapter(PhotoListActivity.this, mList,btnNext);
        mImagesGv.setAdapter(mImageAdapter);
        mImagesGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	startActivity(ImageListDetailsActivity.createIntent(this, mImages, position));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishes only this screen without posting or raising the flag, so the album screen stays
     * open.
     */
    public void onClickCancle(View v) {
    	ActivityManage.finishActivity(this);
    }

    public void onClickNext(View v) {
    	//下一步
    	List<String> photos = mImageAdapter.getSelectedImgs();
    	
    	EventPhotoList photoListEvent = new EventPhotoList();
    	photoListEvent.photosWithWrapper = photos;
    	EventBus.getDefault().post(photoListEvent);
    	
    	// The flag must be up before the album screen resumes, which happens once this screen
    	// closes; otherwise that screen would stay open.
    	setFinish();
    	ActivityManage.finishActivity(this);
    }
}
