/*
 * Looks up the activity's take-photo button, right-hand title text and back text by id, stores
 * them in its public fields, and routes clicks on the first two to handleClick through debouncing
 * listeners. The returned unbinder keeps both clickable views, so unbinding can detach their
 * listeners and then null all three fields.
 */
package com.telvivo.yzw.face_detect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class FaceDetectVerifyActivity$$ViewBinder<T extends FaceDetectVerifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method, and findRequiredView uses it in the
    // error it raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'btn_take_photo' and method 'handleClick'");
    target.btn_take_photo = finder.castView(view, R.id.btn_take_photo, "field 'btn_take_photo'");
    // The view is kept here because the unbinder clears its listener through this reference, not
    // through the target field.
    unbinder.takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.right_function_text_1, "field 'rightTv' and method 'handleClick'");
    target.rightTv = finder.castView(view, R.id.right_function_text_1, "field 'rightTv'");
    unbinder.rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    // backTv gets no click listener, so the unbinder keeps no view for it and only nulls the
    // field.
    target.backTv = finder.castView(finder.findRequiredView(source, R.id.back_tv, "field 'backTv'"), R.id.back_tv, "field 'backTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FaceDetectVerifyActivity> implements Unbinder {
    private T target;

    View takePhotoView;

    View rightTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed before its field is nulled, so a click arriving after unbinding
      // cannot reach handleClick on a cleared target.
      takePhotoView.setOnClickListener(null);
      target.btn_take_photo = null;

      rightTextView.setOnClickListener(null);
      target.rightTv = null;

      target.backTv = null;
    }
  }
}
