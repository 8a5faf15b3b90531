/*
 * Closes a chain of multi-select screens together: setFinish raises a static flag shared by all
 * subclasses, any instance resumed while it is up finishes itself, and creating an instance lowers
 * it again.
 */
package com.common.pickpicture.multiselect;

import android.app.Activity;
import android.os.Bundle;

public class MultiSelectBaseActivity extends Activity {
	
	private static boolean isGroupFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isGroupFinish = false;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if(isGroupFinish){
        	finish();
        }
    }

    protected void setFinish(){
    	isGroupFinish = true;
    }
}
