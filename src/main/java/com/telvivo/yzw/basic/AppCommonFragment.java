/*
 * Base fragment that inflates getLayoutId, keeps the host context in mContext and passes loading
 * requests on to the activity.
 */
package com.telvivo.yzw.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvivo.yzw.common.YzwApplication;

/**
 * Fragment基类，布局由getLayoutId给出
 */
public abstract class AppCommonFragment extends Fragment {

    public YzwApplication app = YzwApplication.getInstance();
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, so subclasses can use it in their view setup.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Points the shared application object at this fragment's activity each time a view is
        // made.
        app.setmContext(getActivity());
        // false: the container attaches the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    /**
     * 加载框由所在的Activity显示
     */
    public void onStartLoading(String message) {
        // Does nothing when the activity does not implement OnLoadingListener, including when the
        // fragment is detached and getActivity is null.
        if (getActivity() instanceof OnLoadingListener) {
            ((OnLoadingListener) getActivity()).onStartLoading(message);
        }
    }

    public void onLoadingFinish() {
        if (getActivity() instanceof OnLoadingListener) {
            ((OnLoadingListener) getActivity()).onLoadingFinish();
        }
    }
}
