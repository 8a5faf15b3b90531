/*
 * Builds, entirely in code, a screen that shows the customer's name, document type and document
 * number so the user can confirm them before applying for an identity check. onCreate lays out the
 * views through generateContextView, reads the three values from SecurePreOperate, maps the
 * two-digit type code to a label and masks a 15- or 18-character ID-card number. The confirm
 * button hands this activity to a listener stored statically through setOnClickListenerCallBack,
 * and the close button finishes the activity.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.IdentityAuditActivityResultVo;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.IDGenerateUtils;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.ResManager;
import com.renlelio.www.mobileshieldsdk.util.RoundProcessDialog;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;

public class IdentityAuditActivity extends Activity {

	private RelativeLayout mainRL;

	private LinearLayout commonTitleLL;

	/**
	 * The view id is generated at runtime so the portrait can be placed below the title bar with a
	 * RelativeLayout BELOW rule; userImageID and contentLLID play the same role for the next
	 * blocks down.
	 */
	private int commonTitleID;

	private ImageView userImage;

	private int userImageID;

	private LinearLayout contentLL;

	private int contentLLID;

	private LinearLayout subContentLL1;

	private LinearLayout subContentLL2;

	private LinearLayout subContentLL3;

	private TextView tvNameTitle;

	private TextView nameEdit;

	private TextView certNum;

	private TextView certType;

	private TextView tvCardTypeTitle;

	private TextView tvCardNoTitle;

	private View view1;

	private View view2;

	private Button submitBun;

	private ImageButton exitBuuton;

	private String name;

	private String cardtype;

	private String cardNo;

	/**
	 * Static, so every onCreate replaces it and all instances of this activity share it.
	 */
	private static SecurePreOperate securePreOperate;

	/**
	 * Static and shared by all instances; setOnClickListenerCallBack must have stored a listener
	 * before the confirm button is tapped, because the click handler calls it without a null
	 * check.
	 */
	private static IdentityAuditActivityResultVo onClickListener;

	RoundProcessDialog roundProcessDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Window window = this.getWindow();
		// The no-title feature is requested before super.onCreate and before any content view is
		// set, because Android accepts window features only before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
		window.addFlags(
				WindowManager.LayoutParams.FLAG_SECURE);// 防止截屏,录屏

		// Initialises the shared resource manager with this activity before any view is built.
		ResManager.getInstance().init(this, "", "");
		// Must run before the fields below are filled, since certType, nameEdit, certNum and both
		// buttons are created only there.
		generateContextView();

		ActivtyManager activityManager = ActivtyManager.getInstance();
		// The finish-all call comes before the push, so only activities already tracked are asked
		// to finish, and this instance is registered afterwards.
		activityManager.finishAllActivity();
		activityManager.pushOneActivity(this);

		this.getIntent();
		// The name, type code and number come from this store under fixed keys rather than from
		// intent extras; the getIntent result above is not used.
		securePreOperate = new SecurePreOperate(this);
		name = securePreOperate.getInfoOfCustomer("userNameForIntent");
		cardtype = securePreOperate.getInfoOfCustomer("cardTypeForIntent");
		cardNo = securePreOperate.getInfoOfCustomer("cardNumForIntent");

		// For the name and number only a null check is logged, while the type code is logged as
		// its value.
		LogHelper.e("---1-->>", (name != null) + "" + "123");
		LogHelper.e("---2-->>", cardtype + "" + "123");
		LogHelper.e("---3-->>", (cardNo != null) + "" + "123");

		// Type codes map to labels: 01 ID card, 02 military officer card, 03 passport, 04 soldier
		// card, 05 diplomat card, 06 armed-police officer card, 99 other; any other code leaves
		// the hint text showing.
		if (cardtype.equals("01")) {
			certType.setText("身份证");
		} else if (cardtype.equals("02")) {
			certType.setText("军官证");
		} else if (cardtype.equals("03")) {
			certType.setText("护照");
		} else if (cardtype.equals("04")) {
			certType.setText("士兵证");
		} else if (cardtype
				.equals("05")) {
			certType.setText("外交官证");
		} else if (cardtype.equals("06")) {
			certType.setText("武警军官证");
		} else if (cardtype.equals("99")) {
			certType.setText("其他");
		}

		nameEdit.setText(name);

		// For ID cards only, a 15- or 18-character number keeps its first and last three
		// characters with four asterisks between, so 123456789012345678 becomes 123****678; any
		// other length, and every other document type, is shown in full.
		if (cardtype.equals("01")) {
			if (cardNo.length() != 15 && cardNo.length() != 18) {
				certNum.setText(cardNo);

			} else {
				// 身份证号只显示前三位和后三位
				String maskedCardNo = cardNo.substring(0, 3) + "****"
						+ cardNo.substring(cardNo.length() - 3, cardNo.length());
				certNum.setText(maskedCardNo);
			}
		} else {
			certNum.setText(cardNo);
		}

		submitBun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Confirm does no validation here; it passes this activity to the registered
				// callback, which decides what happens next.
				onClickListener.indentutyAuditActivityCallBack(IdentityAuditActivity.this);
			}
		});

		exitBuuton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Close finishes this activity without calling the callback.
				finish();
			}
		});

	}

	/**
	 * API回调方法
	 * 
	 * @param listener
	 */
	public static void setOnClickListenerCallBack(
			IdentityAuditActivityResultVo listener) {
		// Held in a static field, so it also applies to instances created later and stays set
		// until replaced.
		onClickListener = listener;
	}

	private void generateContextView() {
		// The root RelativeLayout stacks four blocks through BELOW rules: title bar, portrait,
		// details card, then the confirm button.
		mainRL = new RelativeLayout(this);
		mainRL.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mainRL.setBackgroundColor(Color.parseColor("#f9f9f9"));

		// The title bar and the close button both take the same title text and the tone value from
		// Variables.
		commonTitleLL = LayoutUtil.getCommonTitleLayout(this, "身份审核",Variables.toneVal);
		exitBuuton= LayoutUtil.getCommonButtonFinish(this, "身份审核", Variables.toneVal);
		// The id is set before later rules refer to it, because a RelativeLayout BELOW rule
		// locates its anchor by id.
		commonTitleID = IDGenerateUtils.generateViewId();
		commonTitleLL.setId(commonTitleID);
		mainRL.addView(commonTitleLL);

		userImage = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams userImageParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutUtil.dip2px(this, 85), LayoutUtil.dip2px(this, 85));
		userImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		userImageParams.addRule(RelativeLayout.BELOW, commonTitleID);
		// The portrait is an 85 dp square, centred horizontally and 50 dp below the title bar;
		// dip2px converts each dp size to pixels for the current screen.
		userImageParams.setMargins(0, LayoutUtil.dip2px(this, 50), 0, 0);
		userImage.setLayoutParams(userImageParams);
		userImageID = IDGenerateUtils.generateViewId();
		userImage.setId(userImageID);
		BitmapDrawable bd = LayoutUtil.getBitMapDrawable(this, "pic_user");
		userImage.setImageDrawable(bd);
		mainRL.addView(userImage);

		contentLL = new LinearLayout(this);
		android.widget.RelativeLayout.LayoutParams contentLLParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLLParams.setMargins(LayoutUtil.dip2px(this, 20),
				LayoutUtil.dip2px(this, 30), LayoutUtil.dip2px(this, 20), 0);
		contentLLParams.addRule(RelativeLayout.BELOW, userImageID);
		contentLLParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLLID = IDGenerateUtils.generateViewId();
		contentLL.setId(contentLLID);
		contentLL.setLayoutParams(contentLLParams);
		contentLL.setOrientation(LinearLayout.VERTICAL);
		contentLL.setGravity(Gravity.CENTER_VERTICAL);
		contentLL.setBackgroundDrawable(LayoutUtil.getLayoutShape(this));

		subContentLL1 = new LinearLayout(this);
		LinearLayout.LayoutParams subContentLL1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContentLL1Params.setMargins(0, LayoutUtil.dip2px(this, 10), 0, 0);
		subContentLL1.setLayoutParams(subContentLL1Params);
		subContentLL1.setOrientation(LinearLayout.HORIZONTAL);
		// Each row has weight sum 4: the label takes weight 1 and the value weight 3, so with zero
		// widths the label gets a quarter of the row and the value three quarters.
		subContentLL1.setWeightSum(4);

		tvNameTitle = new TextView(this);
		LinearLayout.LayoutParams tvNameTitleParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This params object is reused for the card-type and card-number labels, so changing its
		// weight or margins changes all three rows.
		tvNameTitleParams.weight = 1;
		tvNameTitleParams.setMargins(LayoutUtil.dip2px(this, 20),
				LayoutUtil.dip2px(this, 15), 0, LayoutUtil.dip2px(this, 15));
		tvNameTitle.setLayoutParams(tvNameTitleParams);
		tvNameTitle.setText("姓名");
		tvNameTitle.setTextColor(Color.parseColor("#33475F"));
		tvNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL1.addView(tvNameTitle);

		nameEdit = new TextView(this);
		LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Also shared by the name, type and number value views, so all three values get the same
		// weight and margins.
		nameEditParams.weight = 3;
		nameEditParams.setMargins(0, LayoutUtil.dip2px(this, 15),
				LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 15));
		nameEdit.setLayoutParams(nameEditParams);
		nameEdit.setHint("xxx");
		nameEdit.setTextColor(Color.parseColor("#959bb4"));
		nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL1.addView(nameEdit);
		contentLL.addView(subContentLL1);

		// A one-dp divider between rows, inset 20 dp on each side; view2 repeats it between the
		// second and third rows.
		view1 = new View(this);
		LinearLayout.LayoutParams view1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutUtil.dip2px(this, 1));
		view1Params.setMargins(LayoutUtil.dip2px(this, 20), 0,
				LayoutUtil.dip2px(this, 20), 0);
		view1.setLayoutParams(view1Params);
		view1.setBackgroundColor(Color.parseColor("#EEEEF1"));
		contentLL.addView(view1);

		subContentLL2 = new LinearLayout(this);
		LinearLayout.LayoutParams subContentLL2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContentLL2Params.setMargins(0, LayoutUtil.dip2px(this, 10), 0, 0);
		subContentLL2.setLayoutParams(subContentLL2Params);
		subContentLL2.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL2.setWeightSum(4);

		tvCardTypeTitle = new TextView(this);
		tvCardTypeTitle.setLayoutParams(tvNameTitleParams);
		tvCardTypeTitle.setText("证件类型");
		tvCardTypeTitle.setTextColor(Color.parseColor("#33475F"));
		tvCardTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL2.addView(tvCardTypeTitle);

		certType = new TextView(this);
		certType.setLayoutParams(nameEditParams);
		certType.setHint("身份证");
		certType.setTextColor(Color.parseColor("#959bb4"));
		certType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL2.addView(certType);
		contentLL.addView(subContentLL2);

		view2 = new View(this);
		android.widget.LinearLayout.LayoutParams view2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(this, 1));
		view2Params.setMargins(LayoutUtil.dip2px(this, 20), 0,
				LayoutUtil.dip2px(this, 20), 0);
		view2.setLayoutParams(view2Params);
		view2.setBackgroundColor(Color.parseColor("#EEEEF1"));
		contentLL.addView(view2);

		subContentLL3 = new LinearLayout(this);
		LinearLayout.LayoutParams subContentLL3Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContentLL3Params.setMargins(0, LayoutUtil.dip2px(this, 10), 0, 0);
		subContentLL3.setLayoutParams(subContentLL3Params);
		subContentLL3.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL3.setWeightSum(4);

		tvCardNoTitle = new TextView(this);
		tvCardNoTitle.setLayoutParams(tvNameTitleParams);
		tvCardNoTitle.setText("证件号码");
		tvCardNoTitle.setTextColor(Color.parseColor("#33475F"));
		tvCardNoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL3.addView(tvCardNoTitle);

		certNum = new TextView(this);
		certNum.setLayoutParams(nameEditParams);
		// The hint shows only while the text is empty, so an empty or null card number leaves this
		// sample string visible.
		certNum.setHint("130*************0923");
		certNum.setTextColor(Color.parseColor("#959bb4"));
		certNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL3.addView(certNum);

		contentLL.addView(subContentLL3);

		mainRL.addView(contentLL);

		submitBun = new Button(this);
		android.widget.RelativeLayout.LayoutParams submitBunParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		submitBunParams.setMargins(LayoutUtil.dip2px(this, 20),
				LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), 0);
		// Placed under the details card through its generated id, with 20 dp margins at left, top
		// and right.
		submitBunParams.addRule(RelativeLayout.BELOW, contentLLID);
		submitBun.setLayoutParams(submitBunParams);
		submitBun.setBackgroundDrawable(LayoutUtil
				.getButtonSelectorShape(this,Variables.toneVal));
		submitBun.setText("确认并申请");
		submitBun.setTextColor(Color.parseColor("#ffffff"));
		// The button text uses sp while the labels use dip, so only the button text follows the
		// user's font-size setting.
		submitBun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mainRL.addView(submitBun);

		// The whole tree is installed in one call after every view has been attached.
		setContentView(mainRL);
	}

}
