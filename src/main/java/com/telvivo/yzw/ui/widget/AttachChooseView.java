/*
 * Bottom sheet offering three ways to add an attachment: capture, local choice and document
 * choice, plus a cancel entry. Each tap first dismisses the sheet, then passes the choice to a
 * caller-set listener, and does nothing more if no listener is set. The document entry can be
 * hidden, but only if setIsShowDocChoose is called before the view is created, since onViewCreated
 * reads the flag once.
 */
package com.telvivo.yzw.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.yzw.R;

public class AttachChooseView extends AppBottomSheetDialogFragment implements View.OnClickListener {

    public interface AttachChooseClickListener {
        void doImageCapture();

        void doLocalChoose();

        void doDocChoose();
    }

    private AttachChooseClickListener mAttachChooseClickListener;

    public void setMediaChooseAction(AttachChooseClickListener listener) {
        this.mAttachChooseClickListener = listener;
    }


    /**
     * Defaults to showing the document entry; it is read only in onViewCreated.
     */
    private boolean mIsShowDocChoose = true;

    public void setIsShowDocChoose(boolean isShow) {
        this.mIsShowDocChoose = isShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_attach_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.attach_choose_capture).setOnClickListener(this);
        view.findViewById(R.id.attach_choose_local).setOnClickListener(this);
        View myDoc = view.findViewById(R.id.attach_choose_my_doc);
        if (mIsShowDocChoose) {
            myDoc.setVisibility(View.VISIBLE);
            myDoc.setOnClickListener(this);
        } else {
            // When hidden, the document entry gets no click listener.
            myDoc.setVisibility(View.GONE);
        }

        // Cancel has no branch in onClick, so tapping it only dismisses the sheet.
        view.findViewById(R.id.attach_choose_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback and allows state loss, so a click that arrives
        // after the state has been saved still closes the sheet.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.attach_choose_capture) {
            capture();
        } else if (id == R.id.attach_choose_local) {
            local();
        } else if (id == R.id.attach_choose_my_doc) {
            chooseFromDoc();
        }
    }

    private void capture() {
        if (mAttachChooseClickListener != null) {
            mAttachChooseClickListener.doImageCapture();
        }
    }

    private void local() {
        if (mAttachChooseClickListener != null) {
            mAttachChooseClickListener.doLocalChoose();
        }
    }


    private void chooseFromDoc() {
        if (mAttachChooseClickListener != null) {
            mAttachChooseClickListener.doDocChoose();
        }
    }
}
