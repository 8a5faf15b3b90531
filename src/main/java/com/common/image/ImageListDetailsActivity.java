/*
 * Full-screen pager over a set of image addresses with a "current/total" counter. Callers build
 * the intent with either createIntent overload, passing an array or a list plus a start index.
 * onCreate picks whichever extra is present and hands it to ImageDetailAdapter. After the activity
 * is recreated, it restores the last page shown.
 */
package com.common.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.R;
import com.common.app.BaseActivity;

import java.util.ArrayList;

public class ImageListDetailsActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_ARRAY = "image_array";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Counter format: on page index 2 of 5 pages it reads "3/5".
	 */
	private static final String viewpager_indicator = "%1$d/%2$d";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;

	public static Intent createIntent(Context context, String[] urls, int currentIndex) {
		Intent imageIntent = new Intent(context, ImageListDetailsActivity.class);
		imageIntent.putExtra(EXTRA_IMAGE_URLS, urls);
		imageIntent.putExtra(EXTRA_IMAGE_INDEX, currentIndex);
		return imageIntent;
	}

	public static Intent createIntent(Context context, ArrayList<String> urls, int currentIndex) {
		Intent imageIntent = new Intent(context, ImageListDetailsActivity.class);
		imageIntent.putExtra(EXTRA_IMAGE_INDEX, currentIndex);
		imageIntent.putStringArrayListExtra(EXTRA_IMAGE_ARRAY, urls);
		return imageIntent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// The array extra wins when both are present; with neither, the activity closes at once.
		String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		ArrayList<String> imageUrlArrayList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ARRAY);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImageDetailAdapter adapter;
		if(imageUrls != null) {
			adapter = new ImageDetailAdapter(getSupportFragmentManager(), imageUrls);
		}else if(imageUrlArrayList != null){
			adapter = new ImageDetailAdapter(getSupportFragmentManager(), imageUrlArrayList);
		}else{
			finish();
			return;
		}

		mPager.setAdapter(adapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// The first text always uses 1. If the start page is elsewhere, setCurrentItem below fires
		// onPageSelected and corrects it, which is why the listener is added first.
		CharSequence text = String.format(viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = String.format(viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		if (savedInstanceState != null) {
			// A saved position from a recreated activity overrides the index from the intent.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// ViewPager clamps the index into the valid page range, so an out-of-range start index
		// lands on the first or last page.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
}
