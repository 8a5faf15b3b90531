/*
 * Shows the result after a face is registered, with the captured image as a round avatar. Both the
 * action button and the back text call app.exitList() and then delete every file under the
 * face-detect directory. The system back key is ignored, so the user must leave through those
 * controls.
 */
package com.telvivo.yzw.face_detect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.ImageUtil;

public class FaceRegistResultActivity extends BaseActivity implements View.OnClickListener{

	private Button handleBtn;
	private TextView backTv;
	private ImageView headImgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_regist_result);
		app.addActivity(FaceRegistResultActivity.this);
		
		/*加载圆形头像*/		
		headImgView = (ImageView) findViewById(R.id.iv_head);
		// The image path comes from the launching intent, and headImgView displays it at the size
		// argument 80.
		String imagePath = getIntent().getStringExtra("imagePath");

		ImageUtil.loadRoundHead(this,80,imagePath,null,headImgView);
		
		handleBtn = (Button) findViewById(R.id.result_button);
		backTv = (TextView) findViewById(R.id.back_tv);
		
		handleBtn.setOnClickListener(this);
		backTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_button:
			// exitList runs before the temporary face files are deleted, and both buttons follow
			// the same order.
			app.exitList();
			FileUtil.deleteAllFilesFromPath(ConstantsConfig.FACE_DETECT_FILE_PATH);
			break;
		case R.id.back_tv:
			app.exitList();
			FileUtil.deleteAllFilesFromPath(ConstantsConfig.FACE_DETECT_FILE_PATH);
			break;
		default:
			break;
		}
	}

	/**
	 * The empty body skips super, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
