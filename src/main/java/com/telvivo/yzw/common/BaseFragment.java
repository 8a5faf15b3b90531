/*
 * Base fragment that hands its host activity to the shared application as the current context,
 * once when its view is created and again on each resume.
 */
package com.telvivo.yzw.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {
    public YzwApplication app = YzwApplication.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //设置当前上下文给应用使用
        app.setmContext(this.getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置当前上下文给应用使用
        YzwApplication.getInstance();
        // Repeated on resume because another screen may have become the application's context
        // while this one was hidden.
        app.setmContext(this.getActivity());
    }
}
