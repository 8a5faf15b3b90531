/*
 * Binds the views of the phone-change step-two screen into the activity's public fields and sends
 * clicks on the verification-code trigger and the submit button to the activity's handleClick.
 * bind looks up each required view by id in the source and casts it to the field's type. It keeps
 * the two clickable views in an InnerUnbinder and returns that unbinder. unbind later detaches
 * both listeners and nulls every bound field, and a second call to unbind throws.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class ChangeMobliePhoneStep2Activity$$ViewBinder<T extends ChangeMobliePhoneStep2Activity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        InnerUnbinder unbinder = createUnbinder(target);

        View view;
        // findRequiredView throws with the given description if the id is absent from the source,
        // so a layout without send_verify stops binding here instead of leaving mCountDownTv null.
        view = finder.findRequiredView(source, R.id.send_verify, "field 'mCountDownTv' and method 'handleClick'");
        target.mCountDownTv = finder.castView(view, R.id.send_verify, "field 'mCountDownTv'");
        // The view is kept on the unbinder so unbind can still reach it to clear the listener in
        // the same pass that nulls the field.
        unbinder.sendVerifyView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });


        target.titledes = finder.castView(finder.findRequiredView(source, R.id.txt_tmp1, "field 'titledes'"), R.id.txt_tmp1, "field 'titledes'");
        target.register_et = finder.castView(finder.findRequiredView(source, R.id.register_et, "field 'register_et'"), R.id.register_et, "field 'register_et'");
        target.mPhoneEditText = finder.castView(finder.findRequiredView(source, R.id.telphone_et, "field 'mPhoneEditText'"), R.id.telphone_et, "field 'mPhoneEditText'");

        view = finder.findRequiredView(source, R.id.quick_button, "field 'quick_button' and method 'handleClick'");
        target.quick_button = finder.castView(view, R.id.quick_button, "field 'quick_button'");
        unbinder.quickButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ChangeMobliePhoneStep2Activity> implements Unbinder {
        private T target;

        View sendVerifyView;
        View quickButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled right after the fields are cleared, so it also serves as the
            // already-cleared marker.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaches both click listeners through the views saved during bind, so those views stop
         * referencing the activity, and nulls every field set in bind.
         */
        protected void unbind(T target) {

            sendVerifyView.setOnClickListener(null);
            target.mCountDownTv = null;
            target.titledes = null;
            target.register_et = null;
            target.mPhoneEditText = null;
            quickButtonView.setOnClickListener(null);
            target.quick_button = null;

        }
    }
}
