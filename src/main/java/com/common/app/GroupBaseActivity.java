/*
 * Closes a group of screens together: a static flag shared by all subclasses makes each one finish
 * without animation when it resumes, and creating any one clears the flag.
 */
package com.common.app;

import android.os.Bundle;

public abstract class GroupBaseActivity extends BaseActivity {

	private static boolean isGroupFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isGroupFinish = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isGroupFinish) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	protected void setGroupFinish(boolean isGroupFinish) {
		GroupBaseActivity.isGroupFinish = isGroupFinish;
	}
}
