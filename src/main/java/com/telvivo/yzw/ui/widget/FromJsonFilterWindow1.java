/*
 * Builds a full-screen filter popup from a JSON array of section entries. Text entries fill the
 * keyword box, radioBtn entries fill the radio grid, and radioBtn1 entries fill the checkbox grid;
 * both grids use adapter mode "1". The constructor inflates the layout and wires widgets in
 * initWidget before parseJson, which writes into those widgets. Confirm hides the keyboard and
 * passes the JSON array string from getKeyWords to the OnFilterConfirmListener. Reset clears the
 * text and re-parses the stored JSON. The window slides in when shown and dismisses itself when
 * its slide-out animation ends.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.ui.adapter.FilterGridAdapter;
import com.telvivo.yzw.utils.AppUtils;

import java.util.List;

/**
 * 
 * <br>类描述:
 * <br>功能详细描述:筛选DIALOG界面
 */
public class FromJsonFilterWindow1 extends PopupWindow implements Animation.AnimationListener
{
    /**
     * 重置按钮
     */
    private Button btn_reset;
    
    /**
     * 确定按钮
     */
    private Button btn_confirm;
    
    /**
     * popup的view
     */
    private View mMenuView;
    
    /**
     * 文本筛选编辑框
     */
    private MyEditText myEditText;
    
    /**
     * FromJsonFilterWindow依附的activity
     */
    private Context mContext;
    private LinearLayout ll_keywords, ll_checkBox, ll_radioButton;
    private NoScrollGridView checkGrid, radioGrid;
    
    /**
     * 筛选菜单key
     */
    private List<FilterElementEntity> checkList, radioList;
    private FilterGridAdapter checkGridAdapter, radioGridAdapter;
    private Animation animFadeIn;
    private Animation animFadeOut;
    private Handler mHandler;
    private OnFilterConfirmListener mOnFilterConfirmListener;
    private TextView tv_empty, tv_radioBtn, tv_checkbox, tv_keywords;
    
    /**
     * Receives the JSON array string built by getKeyWords each time confirm is tapped.
     */
    public interface OnFilterConfirmListener
    {
        /**
        * @param keyWords 确定按钮点击的回调接口
        */
        void onFilterConfirm(String keyWords);
    }
    
    /**
     * json解析得到的筛选条件
     */
    private String json = "";
    
    /**
     * <默认构造函数>
     * @param context context
     * @param confirmListener 确定点击回调
     * @param json 筛选条件
     */
    public FromJsonFilterWindow1(Context context, OnFilterConfirmListener confirmListener, String json)
    {
        super(context);
        this.mContext = context;
        this.mOnFilterConfirmListener = confirmListener;
        this.json = json;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.json_popup_filter1, null);
        setContentView(mMenuView);
        initWidget(mMenuView);
        // parseJson must come after initWidget because it writes into the views bound there.
        parseJson(json);
        //检查GRID条目的监听
        checkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // The adapter field is read at click time, so after a reset the newly built
                // adapter gets the tap.
                checkGridAdapter.changeState(position);
            }
        });
        //单选GRID条目监听
        radioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                radioGridAdapter.changeState(position);
            }
        });
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        // The slide-in runs on the content view only after the window has been placed.
        mMenuView.startAnimation(animFadeIn);
    }
    
    /**
     * 自定义结束动画
     */
    public void startEndAnimation()
    {
        mMenuView.startAnimation(animFadeOut);
    }
    
    /**
     * 
     * 解析json
     * @param json json
     */
    public void parseJson(String json)
    {
        // Processes entries in array order, and a type other than text, radioBtn or radioBtn1 is
        // skipped. Sections are made visible here and never hidden again, and getKeyWords uses
        // that visibility to decide what to report. A repeated grid type replaces the earlier list
        // and adapter.
        this.json = json;
        String typeText = "";
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; i < array.size(); i++)
        {
            JSONObject object = array.getJSONObject(i);
            typeText = object.getString("type");
            if (typeText.equals("text"))
            {
                ll_keywords.setVisibility(LinearLayout.VISIBLE);
                if (object.getString("placeholder") != null)
                {
                    myEditText.setHint(object.getString("placeholder"));
                }
                tv_keywords.setText(object.getString("typeName"));
            }
            else if (typeText.equals("radioBtn"))
            {
                ll_radioButton.setVisibility(LinearLayout.VISIBLE);
                tv_radioBtn.setText(object.getString("typeName"));
                // Each parse builds a new list and adapter from the buttons field, so item states
                // come back as the JSON gives them.
                radioList = JSON.parseArray(object.getString("buttons"), FilterElementEntity.class);
                radioGridAdapter = new FilterGridAdapter(mContext, radioList, "1");
                radioGrid.setAdapter(radioGridAdapter);
            }
            else if (typeText.equals("radioBtn1"))
            {
                // radioBtn1 entries go into the checkbox section and grid, but their adapter uses
                // the same mode "1" as radioBtn.
                ll_checkBox.setVisibility(LinearLayout.VISIBLE);
                tv_checkbox.setText(object.getString("typeName"));
                checkList = JSON.parseArray(object.getString("buttons"), FilterElementEntity.class);
                checkGridAdapter = new FilterGridAdapter(mContext, checkList, "1");
                checkGrid.setAdapter(checkGridAdapter);
            }
        }
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Both animations report here, and only the end of the slide-out leads to dismiss.
        if (animation == animFadeOut)
        {
            // The Handler is made lazily on the callback's thread and reused. Posting defers
            // dismiss until after the animation callback returns.
            if (mHandler == null)
            {
                mHandler = new Handler();
            }
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    dismiss();
                }
            });
        }
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    @Override
    public void onAnimationStart(Animation animation)
    {
    }
    
    private void initWidget(View view)
    {
        btn_reset = (Button)view.findViewById(R.id.btn_reset);
        btn_confirm = (Button)view.findViewById(R.id.btn_confirm);
        tv_empty = (TextView)view.findViewById(R.id.tv_empty);
        tv_checkbox = (TextView)view.findViewById(R.id.tv_checkbox);
        tv_radioBtn = (TextView)view.findViewById(R.id.tv_radioBtn);
        myEditText = (MyEditText)view.findViewById(R.id.et_keywords);
        ll_keywords = (LinearLayout)view.findViewById(R.id.ll_keywords);
        tv_keywords = (TextView)view.findViewById(R.id.tv02);
        ll_checkBox = (LinearLayout)view.findViewById(R.id.ll_checkBox);
        ll_radioButton = (LinearLayout)view.findViewById(R.id.ll_radioButton);
        checkGrid = (NoScrollGridView)view.findViewById(R.id.checkbox_grid);
        radioGrid = (NoScrollGridView)view.findViewById(R.id.radio_grid);
        btn_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden before the sections are rebuilt from the stored JSON.
                AppUtils.hideInputMethod(mContext, myEditText);
                FromJsonFilterWindow1.this.reset();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.hideInputMethod(mContext, myEditText);
                // Confirm never dismisses the window itself; with no listener set, it only hides
                // the keyboard.
                if (mOnFilterConfirmListener != null)
                {
                    mOnFilterConfirmListener.onFilterConfirm(getKeyWords());
                }
            }
        });
        // 设置弹出窗体铺满父布局
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 给popupwindows设置背景
        this.setBackgroundDrawable(dw);
        //入场动画和出场动画
        animFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_in);
        animFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_out);
        animFadeIn.setAnimationListener(this);
        animFadeOut.setAnimationListener(this);
        // 设置popupwindow调整输入法
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // Every dismiss, whatever caused it, sets refresh off on whichever adapters exist.
        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setRefreshFalse();
            }
        });
        tv_empty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                //隐藏输入法
                InputMethodManager imm =
                    (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(myEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                //播放出场动画
                mMenuView.startAnimation(animFadeOut);
            }
        });
    }
    
    /**
     * filter筛选条件
     * @return 筛选
     */
    private String getKeyWords()
    {
        // Collects one element per value. First comes the trimmed keyword text if that section is
        // shown. Then comes each radio item with selStatus "1", then each checkbox item with
        // selStatus "1", each as its own element rather than joined by commas. For example, text
        // abc with radio R and boxes A and B selected gives ["abc","R","A","B"]. A shown but empty
        // text section still contributes "".
        JSONArray keywordsArray = new JSONArray();
        if (ll_keywords.getVisibility() == LinearLayout.VISIBLE)
        {
            keywordsArray.add(myEditText.getText().toString().trim());
        }
        if (ll_radioButton.getVisibility() == LinearLayout.VISIBLE)
        {
            for (int i = 0; i < radioList.size(); i++)
            {
                if (radioList.get(i).getSelStatus().equals("1"))
                {
                    keywordsArray.add(radioList.get(i).getValue());
                }
            }
        }
        if (ll_checkBox.getVisibility() == LinearLayout.VISIBLE)
        {
            for (int i = 0; i < checkList.size(); i++)
            {
                if (checkList.get(i).getSelStatus().equals("1"))
                    keywordsArray.add(checkList.get(i).getValue());
            }
        }
        return keywordsArray.toJSONString();
    }
    
    /**
     * Public so callers can clear the filter; rebuilding through parseJson also re-applies hints
     * and section labels.
     */
    public void reset()
    {
        myEditText.setText("");
        parseJson(json);
    }
    
    
    /**
     * popwindow dismiss时调用
     */
    private void setRefreshFalse(){
            // An adapter is null when its grid type never appeared in the JSON, hence the checks.
            if(checkGridAdapter != null){
                checkGridAdapter.setRefresh(false);
            }
            if(radioGridAdapter != null){
                radioGridAdapter.setRefresh(false);
            }
    }
    
}
