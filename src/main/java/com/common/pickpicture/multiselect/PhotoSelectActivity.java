package com.common.pickpicture.multiselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.common.R;
import com.common.format.TimestampUtil;
import com.common.pickpicture.event.EventTakePhoto;
import com.common.util.ActivityManage;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PhotoSelectActivity extends FragmentActivity
{

	
	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
	
	
	/**
	 * Stays null until takePhoto runs or the path is restored from saved state.
	 */
	private File tempFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_photo_select_activity);

		// Re-created while the camera is in front: the camera still writes the saved file.
		if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null)
		{
			tempFile = new File(savedInstanceState.getString("temp_file"));
			// Returning here keeps a rebuilt screen from launching a second camera over the first.
			return;
		}
		takePhoto();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("temp_file", tempFile.getAbsolutePath());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture closes the screen without posting any event.
		if (resultCode == Activity.RESULT_CANCELED)
		{
			ActivityManage.finishActivity(this);
			return;
		}

		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case PHOTO_REQUEST_TAKEPHOTO:

				// The view argument is unused, so null serves here.
				onClickOK(null);

				break;
			default:
				break;
			}
		}
		
		// Result codes other than OK and CANCELED also end here, closing the screen without
		// posting.
		finish();
	}


	private void takePhoto()
	{
		// On a retry, the file from the previous attempt is deleted before a new name is chosen.
		if (tempFile != null)
		{
			tempFile.delete();
		}

		tempFile = new File(BaseLocalConfig.DEAFULT_DIR_IMAGE, getPhotoFileName());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file; the result Intent's data isn't read. From
		// Android 7 a file: uri may not leave the app, so the camera gets it through the FileProvider.
		Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile) : Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Lets the camera app write through the content uri it was given.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/**
	 * Launches the camera again with a fresh target file.
	 */
	public void onClickRetry(View v)
	{
		takePhoto();
	}

	public void onClickOK(View v)
	{
		EventTakePhoto takePhotoEvent = new EventTakePhoto();
		takePhotoEvent.photoWithWrapper = ImageDownloader.Scheme.FILE.wrap(tempFile.getAbsolutePath());
		EventBus.getDefault().post(takePhotoEvent);

		finish();
	}

	private String getPhotoFileName()
	{
		// The name comes only from the timestamp pattern; no extension is added here.
		return "" + TimestampUtil.getTimeStamp("'IMG'_yyyyMMdd_HHmmss");
	}
	
}
