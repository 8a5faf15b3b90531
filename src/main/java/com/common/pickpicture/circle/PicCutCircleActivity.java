/*
 * Gets a picture from the camera or from a document picker, depending on the type extra, and shows
 * it in a ClipImageLayout for circular cropping. onClickClip saves the crop as a JPEG and posts
 * its file path on the default EventBus inside an EventPickCircle. The request is launched only on
 * a fresh create. After recreation, the saved tempFile path is restored and the pending result is
 * awaited. A cancelled request finishes the activity without an animation.
 */
package com.common.pickpicture.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.common.R;
import com.common.pickpicture.event.EventPickCircle;
import com.common.util.ActivityManage;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.common.util.ImageEditUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicCutCircleActivity extends Activity {
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    public static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Named from the creation time, for example IMG_ plus the date and the time to the second,
     * then .jpg.
     */
    private File tempFile = new File(BaseLocalConfig.DEAFULT_DIR_IMAGE,getPhotoFileName());
    private static final String EXTRA_TYPE = "extra_type";
    private int type;
    private ClipImageLayout clipImageLayout;
    public static Intent newInstanceIntent(Activity context,int type){
        Intent intent = new Intent(context,PicCutCircleActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_cut_activity);
        init();
        // With no extra, the activity defaults to taking a photo.
        type = getIntent().getIntExtra(EXTRA_TYPE,PHOTO_REQUEST_TAKEPHOTO);
        // The field initializer makes a new file name on recreation. Without restoring the saved
        // path, the camera result would be read from a different file that the camera never wrote.
        if(savedInstanceState != null){
            String savedPath = savedInstanceState.getString("temp_file");
            if(savedPath != null){
                tempFile = new File(savedPath);
            }
            // Returning here stops a second camera or picker from starting after recreation.
            return;
        }
        if(PHOTO_REQUEST_TAKEPHOTO == type ){
            requestCapture();
        }else if(PHOTO_REQUEST_GALLERY == type){
            requestPickPic();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_file", tempFile.getAbsolutePath());
    }

    private void init(){
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
    }


    private void requestPickPic(){
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // On API 19 and above the document picker is used, otherwise ACTION_GET_CONTENT. Both use
        // the same request code, so the result is handled the same way.
        if(Build.VERSION.SDK_INT >= 19){
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }else{
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }
    private  void requestCapture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to tempFile, so its result reads that file instead of the returned
        // data. From Android 7 a file: uri may not leave the app, so the camera gets it through the
        // FileProvider.
        Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile) : Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Zero is RESULT_CANCELED, so backing out of the camera or picker closes this screen as
        // well.
        if(resultCode == 0){
            ActivityManage.finishActivityNoAnim(this);
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;
            case PHOTO_REQUEST_GALLERY:
                // The picker can return no data. In that case nothing is shown and the screen
                // stays with an empty layout.
                if(data!=null){
                    startPhotoZoom(data.getData(), 150);
                }
                break;

            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // This branch takes the picture as a bitmap from the "data" extra rather than
                    // from a uri.
                    Bitmap photo = extras.getParcelable("data");
                    if(photo != null){
                        setPicToView(photo);
                    }
                }
                break;
        }
    }
    private void startPhotoZoom(Uri uri, int size) {


        // The image is decoded through ImageEditUtil with 200 by 200 as the target size. A null
        // result leaves the layout unchanged.
        Bitmap bitmap =  ImageEditUtil.decodeBitmapFromURI(this,uri,200,200);

        setPicToView(bitmap);
    }
    private void setPicToView(Bitmap bitmap) {
        if(bitmap != null){
            clipImageLayout.setImageView(bitmap);
        }
    }
    /**
     * Two calls within the same second produce the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * The crop is written to a fresh file, not to tempFile. The path is wrapped with the file
     * scheme the image loader expects and posted to any registered subscriber, such as the one
     * registered by the menu. The bitmap is recycled only after it has been saved and the event
     * posted.
     */
    public void onClickClip(View view){
        Bitmap bitmap = clipImageLayout.clip();
        File file =new File(BaseLocalConfig.DEAFULT_DIR_IMAGE,getPhotoFileName());
        ImageEditUtil.saveToPath(bitmap, file.getAbsolutePath());

        EventPickCircle eventPickCircle = new EventPickCircle();
        eventPickCircle.photoWithWrapper = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
        EventBus.getDefault().post(eventPickCircle);
        bitmap.recycle();
        finish();
    }
}
