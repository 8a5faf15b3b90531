/*
 * A side filter panel shown as a PopupWindow four fifths of the screen wide and full height, built
 * at runtime from a JSON array of filter elements. initViewData turns each element into a
 * CommonFilterEditView for type text, or a CommonFilterSelectView for checkBox and radioBtn,
 * stacked in the container. Showing the popup dims the host activity. Any dismissal, whether from
 * the confirm button or otherwise, removes the dim and collects each row's result map into a list
 * for OnFilterConfirmListener. Reset only restores the rows and keeps the panel open.
 * updateFilterData pushes a previously returned result back into the rows and reports it again.
 */
package com.telvivo.yzw.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFilterView extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private LinearLayout mViewContainer;

    private Context mContext;
    private View mContentView;
    private JSONArray mElementData;
    /**
     * Receives the result of every dismissal. It may stay null, in which case the results are
     * dropped.
     */
    private OnFilterConfirmListener mOnFilterConfirmListener;

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        mOnFilterConfirmListener = listener;
    }

    public CommonFilterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent because the popup becomes its host through setContentView.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_common_filter_layout, null);
        mContentView.findViewById(R.id.reset).setOnClickListener(this);
        mContentView.findViewById(R.id.confirm).setOnClickListener(this);
        mViewContainer = (LinearLayout) mContentView.findViewById(R.id.container);
        setContentView(mContentView);
        setWidth(calculateWidth());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.CommonFilterStyle);
        // A non-null background drawable lets the focusable popup close on outside touches and on
        // the back key.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOnDismissListener(this);
    }

    /**
     * Integer math with the multiplication first: a screen 1080 pixels wide gives 1080 * 4 / 5 =
     * 864.
     */
    private int calculateWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels * 4 / 5;
    }

    public void initViewData(JSONArray viewData) {
        mElementData = viewData;
        // Null or empty data adds no rows.
        if (mElementData == null || mElementData.isEmpty()) {
            return;
        }
        int collectSize = mElementData.size();
        for (int i = 0; i < collectSize; i++) {
            JSONObject object = mElementData.getJSONObject(i);
            if (object == null) {
                continue;
            }
            String type = object.getString("type");
            // Elements with a missing type, or with any type other than the three below, are
            // skipped.
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            if (type.equals("text")) {
                CommonFilterEditView editView = new CommonFilterEditView(mContext);
                editView.initData(object);
                mViewContainer.addView(editView);
            } else if (type.equals("checkBox")) {
                CommonFilterSelectView selectView = new CommonFilterSelectView(mContext);
                selectView.initData(object);
                mViewContainer.addView(selectView);
            } else if (type.equals("radioBtn")) {
                CommonFilterSelectView selectView = new CommonFilterSelectView(mContext);
                selectView.initData(object);
                mViewContainer.addView(selectView);
            }
        }
    }

    /**
     * Each row returns to its own starting state; other child views are ignored.
     */
    public void resetData() {
        int collectSize = mViewContainer.getChildCount();
        for (int i = 0; i < collectSize; i++) {
            View view = mViewContainer.getChildAt(i);
            if (view instanceof CommonFilterEditView) {
                CommonFilterEditView editView = (CommonFilterEditView) view;
                editView.resetData();
            } else if (view instanceof CommonFilterSelectView) {
                CommonFilterSelectView selectView = (CommonFilterSelectView) view;
                selectView.resetData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            resetData();
        } else if (id == R.id.confirm) {
            // Dismissing is enough to confirm, because onDismiss calls confirm.
            dismiss();
        }
    }

    private void confirm() {
        // One map per row, in container order, each keyed by that row's label, for example [{Name:
        // text}, {Status: [selected entities]}].
        List<Map<String, Object>> result = new ArrayList<>();
        int collectSize = mViewContainer.getChildCount();
        for (int i = 0; i < collectSize; i++) {
            View view = mViewContainer.getChildAt(i);
            if (view instanceof CommonFilterEditView) {
                CommonFilterEditView editView = (CommonFilterEditView) view;
                result.add(editView.getResult());
            } else if (view instanceof CommonFilterSelectView) {
                CommonFilterSelectView selectView = (CommonFilterSelectView) view;
                result.add(selectView.getResult());
            }
        }
        if (mOnFilterConfirmListener != null) {
            mOnFilterConfirmListener.onFilterConfirm(result);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim is applied after the popup is shown; only an Activity context has a window to
        // dim.
        backgroundAlpha(0.7f);
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
        confirm();
    }

    private void backgroundAlpha(float bgAlpha) {
        // Non-Activity contexts skip the dimming with no error.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public interface OnFilterConfirmListener {
        void onFilterConfirm(List<Map<String, Object>> result);
    }

    /**
     * The contract both row types implement; the panel itself works through the concrete classes
     * rather than this interface.
     */
    public interface OnFilterCommonListener {
        void initData(JSONObject viewData);

        void resetData();

        Map<String, Object> getResult();

        String getLabel();
    }

    /**
     * Expects the same shape that confirm produces. Each key is matched to a row by label, and
     * confirm then reports the refreshed state at once.
     */
    public void updateFilterData(List<Map<String, Object>> result) {
        if (result == null) {
            return;
        }
        // Rows not named in the result keep their current state.
        for (Map<String, Object> subResult : result) {
            for (String key : subResult.keySet()) {
                refreshViewByData(key, subResult.get(key));
            }
        }
        confirm();
    }

    private void refreshViewByData(String key, Object value) {
        int collectSize = mViewContainer.getChildCount();
        for (int i = 0; i < collectSize; i++) {
            View view = mViewContainer.getChildAt(i);
            // The value's type decides which kind of row can match: a String for text rows, a List
            // for select rows. A key naming a row of the other kind is ignored.
            if (view instanceof CommonFilterEditView && value instanceof String) {
                CommonFilterEditView commonFilterEditView = (CommonFilterEditView) view;
                String editLabel = commonFilterEditView.getLabel();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(editLabel) && key.equals(editLabel)) {
                    try {
                        commonFilterEditView.updateViewByData((String) value);
                    } catch (Exception e) {
                        LogUtil.e("---------------refreshViewByData---CommonFilterEditView-----error---------");
                    }
                }
            } else if (view instanceof CommonFilterSelectView && value instanceof List) {
                CommonFilterSelectView commonFilterSelectView = (CommonFilterSelectView) view;
                String selectLabel = commonFilterSelectView.getLabel();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(selectLabel) && key.equals(selectLabel)) {
                    try {
                        // The list is treated as FilterElementEntity items, the type that select
                        // rows put in their results. A failure while applying it is logged and the
                        // loop goes on.
                        commonFilterSelectView.updateViewByData((List<FilterElementEntity>) value);
                    } catch (Exception e) {
                        LogUtil.e("---------------refreshViewByData---CommonFilterSelectView-----error---------");
                    }
                }
            }
        }
    }
}
