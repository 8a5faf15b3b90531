/*
 * Shows one zoomable image page and saves it on request. newInstance puts the address in the
 * arguments, onCreate reads it back and joins EventBus, onCreateView wires PhotoViewAttacher
 * gestures, and onActivityCreated starts the ImageLoader fetch with a progress spinner. A long
 * press opens SaveImagePopup, whose save button posts EventSaveImage. The shown page answers by
 * downloading the address again on a background task and showing in a toast where the file went. A
 * single tap closes the hosting activity.
 */
package com.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.R;
import com.common.http.BaseRespEntity;
import com.common.http.CallableAsyncContextTask;
import com.common.http.HttpURLConnectionClient;
import com.common.http.TaskCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.common.util.ImageEditUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
	/**
	 * Read from the "url" argument in onCreate; null when the fragment was built without
	 * arguments.
	 */
	private String mImageUrl;

	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	
	private ProgressBar progressBar;

	/**
	 * Created on the first long press and reused for later ones.
	 */
	private SaveImagePopup saveImagePopup;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// Arguments survive the system recreating the fragment, so the address travels here rather
		// than in a field.
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor, required as per Fragment docs
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		// Registered for the fragment's whole lifetime and paired with the unregister in
		// onDestroy. Every live fragment receives each EventSaveImage, including off-screen pages
		// the pager keeps alive; only the shown page acts on it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (saveImagePopup == null) {
					saveImagePopup = new SaveImagePopup(getActivity());
				}
				// No object is passed, so the popup registers nothing extra with EventBus. This
				// fragment already receives the save event through its own registration in
				// onCreate.
				saveImagePopup.showPopMenu(mImageView, null);
				return true;
			}
		});

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// Any tap on the photo closes the whole viewer activity, not just this page.
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {

			// 图片加载进度与异常处理
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Each handled failure type maps to a short message shown in a toast; the spinner
				// is hidden either way.
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
				}

				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Recomputes PhotoViewAttacher's zoom and scale for the bitmap just set, which
				// arrived after the attacher was built.
				mAttacher.update();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread. Only the page the pager shows (its user-visible
	 * hint) saves. The image is fetched again from mImageUrl rather than taken from the displayed
	 * bitmap.
	 */
	public void onEventMainThread(EventSaveImage msg) {
		if (!getUserVisibleHint()) return;
		new HttpDownImage(getActivity()).addCallBack(downloadImageCallback).exe(new String[]{mImageUrl});
	}

	/**
	 * Receives the HttpDownImage result. onSuccess expects a BaseRespEntity and shows its
	 * ResultDesc; onFail shows a fixed failure text.
	 */
	private TaskCallBack downloadImageCallback = new TaskCallBack() {
		@Override
		public void onSuccess(Object result) {
			BaseRespEntity baseRespEntity = (BaseRespEntity) result;
			Toast.makeText(getActivity(), baseRespEntity.ResultDesc, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFail(Object result) {
			Toast.makeText(getActivity(), "保存图片失败!", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * A static nested class holds no hidden reference to the fragment; it gets the activity only
	 * through its constructor.
	 */
	private static class HttpDownImage extends CallableAsyncContextTask<String, Void, BaseRespEntity> {
		public HttpDownImage(Activity activity) {
			super(activity);
		}

		@Override
		protected BaseRespEntity doInBackground(String... params) {
			try {
				String weburl = params[0];
				Log.d(TAG, "url:" + weburl);
				final String filePic;
				final String savePicName;

				// The target path is the configured image folder, a slash and a freshly generated
				// file name. The builder is cleared later and reused for the result text.
				savePicName = ImageEditUtil.generatePhotoFileName();
				StringBuilder builder = new StringBuilder();
				builder.append(BaseLocalConfig.DEAFULT_DIR_IMAGE).append("/").append(savePicName);
				filePic = builder.toString();
				HttpURLConnectionClient client = new HttpURLConnectionClient();
				HttpURLConnectionClient.StreamEntity entity = client.performStreamRequest(weburl, HttpURLConnectionClient.Method.GET, null, null);
				if (entity != null) {
					InputStream inputStream = entity.inputStream;
					if (inputStream != null) {

						byte[] buffer = new byte[1024];
						int length = 0;
						BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePic));
						// Copies the response in 1024-byte chunks until read returns -1 at the end
						// of the stream.
						while ((length = inputStream.read(buffer)) > 0) {
							outputStream.write(buffer, 0, length);
						}
						outputStream.flush();
						outputStream.close();
						inputStream.close();
						builder.setLength(0);
						String text = builder.append("图片已保存到:").append(filePic).toString();
						return new BaseRespEntity(BaseRespEntity.SUCCESS, text);
					}
				}
				// Reached when the request gives no entity or no stream. An exception instead is
				// logged, and null is returned below.
				return new BaseRespEntity(-1, "图片保存失败");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return null;
		}
	}

}
