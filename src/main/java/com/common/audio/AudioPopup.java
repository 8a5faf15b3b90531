/*
 * A dialog that shows the audio_popup layout as soon as it is constructed.
 */
package com.common.audio;

import android.app.Dialog;
import android.content.Context;

import com.common.R;

/**
 * 音频弹窗
 */
public class AudioPopup extends Dialog {

	public AudioPopup(Context context) {
		super(context);
		setContentView(R.layout.audio_popup);
	}
	
}
