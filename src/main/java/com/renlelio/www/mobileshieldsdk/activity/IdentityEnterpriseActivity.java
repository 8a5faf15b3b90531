/*
 * Builds an identity-review screen entirely in code and shows an enterprise's identity details,
 * which it reads through SecurePreOperate. onCreate first sets up the window and calls
 * generateContextView, which builds the whole view tree with every optional row hidden. It then
 * reads five stored values and fills the rows. A non-empty social credit code reveals only that
 * row; otherwise the registration-number, organization-code and tax-number rows are revealed. The
 * confirm button passes this activity to the static callback registered through
 * setOnClickListenerCallBack, and the exit button only finishes the activity.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * View references are kept as fields because generateContextView creates them and onCreate later
 * fills them and switches their visibility.
 */
public class IdentityEnterpriseActivity extends Activity {

	/**
	 * Static, so it is shared by all instances of this activity; each onCreate replaces it with
	 * one bound to the new instance.
	 */
	private static SecurePreOperate securePreOperate = null;
	/**
	 * Separator lines: view1 to view3 sit above rows 2 to 4 and view4 sits above row 5. All of
	 * them start GONE, so only the separators of the revealed group take up space.
	 */
	private View view1,view2,view3,view4;
	/**
	 * Static callback that outlives any single instance; each call to setOnClickListenerCallBack
	 * replaces the previous listener.
	 */
	private static IdentityAuditActivityResultVo onClickListener = null;
	private RelativeLayout mainRL;
	/**
	 * subContentLL1 holds the enterprise name and is always visible. subContentLL2 to
	 * subContentLL4 form the registration, organization and tax group, and subContentLL5 is the
	 * social-credit-code row.
	 */
	private LinearLayout commonTitleLL, contentLL, subContentLL1, subContentLL2, subContentLL3, subContentLL4, subContentLL5;
	private Button submitBun;
	private ImageButton exitBuuton;
	private ImageView userImage;
	/**
	 * The fields named Edit are plain TextViews, so the values are shown read-only and the user
	 * cannot edit them on this screen.
	 */
	private TextView entNameEdit, tvEntNameTitle, tvBusiRegNoTitle, busiRegNoEdit, tvEntOrgCodeTitle, entOrgCodeEdit, 
	tvEntTaxRegNoTitle, entTaxRegNoEdit, tvSocialCreditCodeTitle, socialCreditCodeEdit;
	private String entName;  //企业名称
	private String busiRegNo;  //工商注册号
	private String entOrgCode; //企业组织机构代码
	private String entTaxRegNo; //企业税务登记号
	private String socialCreditCode; //社会信用代码
	/**
	 * The generated IDs are stored so that the RelativeLayout BELOW rules can anchor each block
	 * under the previous one.
	 */
	private int contentLLID;  //内容布局的ID
	private int commonTitleID; //通用标题布局ID
	private int userImageID; //用户头像图标ID
	RoundProcessDialog roundProcessDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		// The no-title feature must be requested before setContentView. That call happens at the
		// end of generateContextView, so this line has to stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); //清除不可获取焦点标志
		super.onCreate(savedInstanceState);
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE); //设置应用程序不被截屏
		ResManager.getInstance().init(this, "", "");
		/** 初始化视图 **/
		this.generateContextView();  
		ActivtyManager activtyManager = ActivtyManager.getInstance();
		// The push comes after finishAllActivity, so this instance is registered only after the
		// earlier activities have been handed off to be finished.
		activtyManager.finishAllActivity();//销毁已打开activity
		activtyManager.pushOneActivity(this); //添加activity到管理器栈

		/**初始化securePreOperate**/
		securePreOperate = new SecurePreOperate(this);

		// Values are looked up by fixed string keys, and these keys must match the ones used when
		// the values were stored. Any value may come back null; the code below handles that only
		// for socialCreditCode.
		entName = securePreOperate.getInfoOfCustomer("entNameForIntent");
		busiRegNo = securePreOperate.getInfoOfCustomer("busiRegNoForIntent");
		entOrgCode = securePreOperate.getInfoOfCustomer("entOrgCodeForIntent");
		entTaxRegNo = securePreOperate.getInfoOfCustomer("entTaxRegNoForIntent");
		socialCreditCode = securePreOperate.getInfoOfCustomer("socialCreditCodeForIntent");
		// String concatenation renders a null value as "null", so a missing entName logs as
		// "null-123".
		LogHelper.e("---1-->>", entName + "-123");
		LogHelper.e("---2-->>", busiRegNo + "-123");
		LogHelper.e("---3-->>", entOrgCode + "-123");
		LogHelper.e("---4-->>", entTaxRegNo + "-123");
		LogHelper.e("---5-->>", socialCreditCode + "-123");
		// The name is set in both branches. TextView treats a null text as empty, so a missing
		// name shows the "xxx" hint set in generateContextView.
		entNameEdit.setText(entName);
		// The two groups never both appear. For example, a socialCreditCode of "91..." shows view4
		// and row 5, while null or "" shows view1 to view3 and rows 2 to 4. In that case the rows
		// are shown even if their own values are null, and they then appear blank.
		if (socialCreditCode != null && !socialCreditCode.equals("")) {
			socialCreditCodeEdit.setText(socialCreditCode);
			view4.setVisibility(View.VISIBLE);
			subContentLL5.setVisibility(View.VISIBLE);
		} else {
			busiRegNoEdit.setText(busiRegNo);
			entOrgCodeEdit.setText(entOrgCode);
			entTaxRegNoEdit.setText(entTaxRegNo);
			view1.setVisibility(View.VISIBLE);
			subContentLL2.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			subContentLL3.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			subContentLL4.setVisibility(View.VISIBLE);
		}

		// The activity does no submission work itself; what happens on confirm is decided entirely
		// by the registered listener, which receives this activity.
		submitBun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the static listener at click time, so a listener registered after onCreate
				// but before the click is still the one used.
				onClickListener.indentutyAuditActivityCallBack(IdentityEnterpriseActivity.this);
			}
		});
		
		exitBuuton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without notifying the callback.
				finish();
			}
		});
	}
	
	/**
	 * 注册事件
	 * @param listener
	 */
	public static void setOnClickListenerCallBack(IdentityAuditActivityResultVo listener) {
		// Expected to be called before the user presses the confirm button. The reference is kept
		// in a static field, so it stays held after the activity is destroyed.
		onClickListener = listener;
	}

	/**
	 * 初始化界面元素
	 */
	private void generateContextView() {
		// Stacks four blocks in a RelativeLayout through BELOW rules, each tied to a generated ID:
		// title, avatar under the title, details card under the avatar, and the submit button
		// under the card.
		mainRL =  new RelativeLayout(this); //根布局
		RelativeLayout.LayoutParams mainRL_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(mainRL_LayoutParams); 
		mainRL.setBackgroundColor(Color.parseColor("#f9f9f9"));

		// The title layout and the exit button are both built by LayoutUtil from the same title
		// text and Variables.toneVal. Only the title layout is added to mainRL here.
		commonTitleLL = LayoutUtil.getCommonTitleLayout(this,"\u8eab\u4efd\u5ba1\u6838",Variables.toneVal);
		exitBuuton = LayoutUtil.getCommonButtonFinish(this,"\u8eab\u4efd\u5ba1\u6838",Variables.toneVal);
		// The ID must be set on the title layout, because the avatar's BELOW rule refers to this
		// number.
		commonTitleID = IDGenerateUtils.generateViewId(); //动态生成相关标题布局的ID号
		commonTitleLL.setId(commonTitleID);  //设置标题布局ID
		mainRL.addView(commonTitleLL);  //添加标题布局

		/**用户图标**/
		userImage = new ImageView(this);
		// An 85dp square converted to pixels. Passing these params to the
		// RelativeLayout.LayoutParams copy constructor copies only the width and height, and the
		// rules and margins are then added to the copy.
		LinearLayout.LayoutParams userImage_LayoutParams = new LinearLayout.LayoutParams(LayoutUtil.dip2px(this, 85), LayoutUtil.dip2px(this, 85));
		RelativeLayout.LayoutParams userImage_RLLayoutParams = new RelativeLayout.LayoutParams(userImage_LayoutParams);
		userImage_RLLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);   //水平居中
		userImage_RLLayoutParams.addRule(RelativeLayout.BELOW,commonTitleID);  //位于标题布局下方
		// Leaves 50dp between the title and the avatar.
		userImage_RLLayoutParams.setMargins(0, LayoutUtil.dip2px(this, 50), 0, 0);
		userImage.setLayoutParams(userImage_RLLayoutParams);
		userImageID = IDGenerateUtils.generateViewId();
		userImage.setId(userImageID);
		// The avatar image is resolved by the resource name "pic_user" through LayoutUtil.
		BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(this,"pic_user");
		userImage.setImageDrawable(bitMapDrawable);
		mainRL.addView(userImage);

		/**内容布局**/
		contentLL = new LinearLayout(this);
		LinearLayout.LayoutParams contentLL_LayoutParams  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Uses the same copy trick as the avatar: full width, wrap height, with margins of 20dp
		// left, 30dp top and 20dp right.
		RelativeLayout.LayoutParams contentLL_LParams = new RelativeLayout.LayoutParams(contentLL_LayoutParams);
		contentLL_LParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 30),LayoutUtil.dip2px(this, 20),0);
		contentLL_LParams.addRule(RelativeLayout.BELOW, userImageID);
		contentLL_LParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLLID = IDGenerateUtils.generateViewId();
		contentLL.setId(contentLLID);
		contentLL.setLayoutParams(contentLL_LParams);
		contentLL.setOrientation(LinearLayout.VERTICAL);
		contentLL.setGravity(Gravity.CENTER_VERTICAL);
		contentLL.setBackgroundDrawable(LayoutUtil.getLayoutShape(this));

		// Each row is a horizontal LinearLayout with weightSum 10, a label of weight 3 and a value
		// of weight 7. With zero widths, the label gets 30% of the row width and the value 70%.
		subContentLL1 = new LinearLayout(this);
		LinearLayout.LayoutParams tempLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams1.setMargins(0, LayoutUtil.dip2px(this, 5), 0, 0);
		subContentLL1.setLayoutParams(tempLayoutParams1);
		subContentLL1.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL1.setWeightSum(10);

		tvEntNameTitle = new TextView(this);
		// A width of 0 is needed so the weight alone decides the width. With WRAP_CONTENT, the
		// text length would skew the 3:7 split.
		LinearLayout.LayoutParams tempLayoutParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams2.weight = 3;
		tempLayoutParams2.setMargins(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15), 0, LayoutUtil.dip2px(this, 15));
		tvEntNameTitle.setLayoutParams(tempLayoutParams2);
		tvEntNameTitle.setText("\u4f01\u4e1a\u540d\u79f0");
		tvEntNameTitle.setTextColor(Color.parseColor("#33475F"));
		tvEntNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL1.addView(tvEntNameTitle);

		entNameEdit = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams3.weight = 7;
		tempLayoutParams3.setMargins(0, LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 15));
		entNameEdit.setLayoutParams(tempLayoutParams3);
		// Only the name row has a hint, shown while its text is empty.
		entNameEdit.setHint("xxx");
		entNameEdit.setTextColor(Color.parseColor("#959bb4"));
		entNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL1.addView(entNameEdit);

		contentLL.addView(subContentLL1);

		view1 = new View(this);
		// Each separator is 1dp high, inset 20dp on both sides, and drawn in a light grey.
		LinearLayout.LayoutParams tempLayoutParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(this, 1));
		tempLayoutParams4.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		view1.setLayoutParams(tempLayoutParams4);
		view1.setBackgroundColor(Color.parseColor("#EEEEF1"));
		// GONE rather than INVISIBLE, so a hidden separator takes no vertical space in the card.
		view1.setVisibility(View.GONE);
		contentLL.addView(view1);

		subContentLL2 = new LinearLayout(this);
		LinearLayout.LayoutParams tempLayoutParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams5.setMargins(0, LayoutUtil.dip2px(this, 5), 0, 0);
		subContentLL2.setLayoutParams(tempLayoutParams5);
		subContentLL2.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL2.setWeightSum(10);
		// Rows 2 to 5 start GONE; only the branch in onCreate reveals them.
		subContentLL2.setVisibility(View.GONE);

		tvBusiRegNoTitle = new TextView(this);
		// Reuses the same params object as tvEntNameTitle, so any later change to
		// tempLayoutParams2 affects both labels.
		tvBusiRegNoTitle.setLayoutParams(tempLayoutParams2);
		tvBusiRegNoTitle.setText("\u5de5\u5546\u6ce8\u518c\u53f7");
		tvBusiRegNoTitle.setTextColor(Color.parseColor("#33475F"));
		tvBusiRegNoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL2.addView(tvBusiRegNoTitle);

		busiRegNoEdit = new TextView(this);
		// Shares tempLayoutParams3 with entNameEdit in the same way.
		busiRegNoEdit.setLayoutParams(tempLayoutParams3);
		busiRegNoEdit.setTextColor(Color.parseColor("#959bb4"));
		busiRegNoEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL2.addView(busiRegNoEdit);

		contentLL.addView(subContentLL2);

		view2 = new View(this);
		LinearLayout.LayoutParams tempLayoutParams6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(this, 1));
		tempLayoutParams6.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		view2.setLayoutParams(tempLayoutParams6);
		view2.setBackgroundColor(Color.parseColor("#EEEEF1"));
		view2.setVisibility(View.GONE);
		contentLL.addView(view2);

		subContentLL3 = new LinearLayout(this);
		LinearLayout.LayoutParams tempLayoutParams7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams7.setMargins(0, LayoutUtil.dip2px(this, 5), 0, 0);
		subContentLL3.setLayoutParams(tempLayoutParams7);
		subContentLL3.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL3.setWeightSum(10);
		subContentLL3.setVisibility(View.GONE);

		tvEntOrgCodeTitle = new TextView(this);
		// From this row on, each label and value gets its own params object with the same values
		// as the first row.
		LinearLayout.LayoutParams tempLayoutParams8 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams8.weight = 3;
		tempLayoutParams8.setMargins(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15), 0, LayoutUtil.dip2px(this, 15));
		tvEntOrgCodeTitle.setLayoutParams(tempLayoutParams8);
		tvEntOrgCodeTitle.setText("\u4f01\u4e1a\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801");
		tvEntOrgCodeTitle.setTextColor(Color.parseColor("#33475F"));
		tvEntOrgCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL3.addView(tvEntOrgCodeTitle);

		entOrgCodeEdit = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams9 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams9.weight = 7;
		tempLayoutParams9.setMargins(0, LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 15));
		entOrgCodeEdit.setLayoutParams(tempLayoutParams9);
		entOrgCodeEdit.setTextColor(Color.parseColor("#959bb4"));
		entOrgCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL3.addView(entOrgCodeEdit);

		contentLL.addView(subContentLL3);

		view3 = new View(this);
		LinearLayout.LayoutParams tempLayoutParams10 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(this, 1));
		tempLayoutParams10.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		view3.setLayoutParams(tempLayoutParams10);
		view3.setBackgroundColor(Color.parseColor("#EEEEF1"));
		view3.setVisibility(View.GONE);
		contentLL.addView(view3);

		subContentLL4 = new LinearLayout(this);
		LinearLayout.LayoutParams tempLayoutParams11 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams11.setMargins(0, LayoutUtil.dip2px(this, 5), 0, 0);
		subContentLL4.setLayoutParams(tempLayoutParams11);
		subContentLL4.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL4.setWeightSum(10);
		subContentLL4.setVisibility(View.GONE);

		tvEntTaxRegNoTitle = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams12 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams12.weight = 3;
		tempLayoutParams12.setMargins(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15), 0, LayoutUtil.dip2px(this, 15));
		tvEntTaxRegNoTitle.setLayoutParams(tempLayoutParams12);
		tvEntTaxRegNoTitle.setText("\u4f01\u4e1a\u7a0e\u52a1\u767b\u8bb0\u53f7");
		tvEntTaxRegNoTitle.setTextColor(Color.parseColor("#33475F"));
		tvEntTaxRegNoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL4.addView(tvEntTaxRegNoTitle);

		entTaxRegNoEdit = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams13 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams13.weight = 7;
		tempLayoutParams13.setMargins(0, LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 15));
		entTaxRegNoEdit.setLayoutParams(tempLayoutParams13);
		entTaxRegNoEdit.setTextColor(Color.parseColor("#959bb4"));
		entTaxRegNoEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL4.addView(entTaxRegNoEdit);

		contentLL.addView(subContentLL4);

		// view4 is the only separator shown in the social-credit case, because view1 to view3 stay
		// GONE there.
		view4 = new View(this);
		LinearLayout.LayoutParams tempLayoutParams14 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(this, 1));
		tempLayoutParams14.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		view4.setLayoutParams(tempLayoutParams14);
		view4.setBackgroundColor(Color.parseColor("#EEEEF1"));
		view4.setVisibility(View.GONE);
		contentLL.addView(view4);

		subContentLL5 = new LinearLayout(this);
		LinearLayout.LayoutParams tempLayoutParams15 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams15.setMargins(0, LayoutUtil.dip2px(this, 5), 0, 0);
		subContentLL5.setLayoutParams(tempLayoutParams15);
		subContentLL5.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL5.setWeightSum(10);
		subContentLL5.setVisibility(View.GONE);

		tvSocialCreditCodeTitle = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams16 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams16.weight = 3;
		tempLayoutParams16.setMargins(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15), 0, LayoutUtil.dip2px(this, 15));
		tvSocialCreditCodeTitle.setLayoutParams(tempLayoutParams16);
		tvSocialCreditCodeTitle.setText("\u793e\u4f1a\u4fe1\u7528\u4ee3\u7801");
		tvSocialCreditCodeTitle.setTextColor(Color.parseColor("#33475F"));
		tvSocialCreditCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL5.addView(tvSocialCreditCodeTitle);

		socialCreditCodeEdit = new TextView(this);
		LinearLayout.LayoutParams tempLayoutParams17 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		tempLayoutParams17.weight = 7;
		tempLayoutParams17.setMargins(0, LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 15));
		socialCreditCodeEdit.setLayoutParams(tempLayoutParams17);
		socialCreditCodeEdit.setTextColor(Color.parseColor("#959bb4"));
		socialCreditCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		subContentLL5.addView(socialCreditCodeEdit);

		contentLL.addView(subContentLL5);

		// The card is added only after all its rows, so the row order inside it matches the order
		// in which they were built.
		mainRL.addView(contentLL);

		submitBun = new Button(this);
		RelativeLayout.LayoutParams submitBun_LayoutParams = //相对布局参数
		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		submitBun_LayoutParams.setMargins(LayoutUtil.dip2px(this, 20), //左
				LayoutUtil.dip2px(this, 20), //上
				LayoutUtil.dip2px(this, 20), //右
				0  //下
				);
		// Places the button under the card through contentLLID. Because of this, the button moves
		// down as more rows are revealed.
		submitBun_LayoutParams.addRule(RelativeLayout.BELOW, contentLLID);
		submitBun.setLayoutParams(submitBun_LayoutParams);
		// The button background comes from a selector shape tinted with the same tone used for the
		// title.
		submitBun.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
		submitBun.setText("\u786e\u8ba4\u5e76\u7533\u8bf7");
		submitBun.setTextColor(Color.parseColor("#ffffff"));
		submitBun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mainRL.addView(submitBun);

		// Sets the root view last, after the window feature was requested in onCreate and after
		// the whole tree has been built.
		IdentityEnterpriseActivity.this.setContentView(mainRL);  //设置根布局
	}
	
}
