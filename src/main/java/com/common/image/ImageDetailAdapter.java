/*
 * Pager adapter that turns image addresses into one ImageDetailFragment page each. Each of the
 * three constructors leaves imageUriList non-null, whether it is given a list, an array or a
 * single address. changeList later replaces the list's contents in place and then tells the pager
 * to rebuild its pages.
 */
package com.common.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import tech.mirovel.dove.util.ParamsEmptyChecker;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailAdapter extends FragmentStatePagerAdapter {

	public List<String> imageUriList;

	public ImageDetailAdapter(FragmentManager fm, List<String> imageUriList) {
		super(fm);
		// The caller's list is kept itself, not copied, so changeList clears and refills that same
		// list.
		this.imageUriList = imageUriList;
		if (imageUriList == null) {
			this.imageUriList = new ArrayList<String>();
		}
	}

	public ImageDetailAdapter(FragmentManager fm, String[] imageUriList) {
		super(fm);
		this.imageUriList = new ArrayList<String>();
		if (imageUriList != null) {
			for (String url : imageUriList) {
				this.imageUriList.add(url);
			}
		}
	}

	public ImageDetailAdapter(FragmentManager fm, String imageUri) {
		super(fm);
		this.imageUriList = new ArrayList<String>();
		// An address that ParamsEmptyChecker reports as empty is skipped, which leaves zero pages.
		if (!ParamsEmptyChecker.isEmpty(imageUri)) {
			this.imageUriList.add(imageUri);
		}
	}


	@Override
	public int getCount() {
		return imageUriList == null ? 0 : imageUriList.size();
	}


	@Override
	public Fragment getItem(int position) {
		String url = imageUriList.get(position);
		return ImageDetailFragment.newInstance(url);
	}

	public void changeList(List<String> imageUriList) {
		this.imageUriList.clear();

		if(imageUriList == null){
			notifyDataSetChanged();
			return;
		}

		for(String imageUri : imageUriList){
			this.imageUriList.add(imageUri);
		}

		notifyDataSetChanged();
	}
}
