/*
 * Connects FaceDetectManagerActivity's views to its public fields and click handler, and
 * disconnects them later. bind looks up each view by id in source, casts it into the matching
 * target field, and attaches a debounced listener to the two clickable views that forwards to
 * target.handleClick. It keeps those two raw views in the returned InnerUnbinder, which also holds
 * the target. Calling unbind on that object removes the listeners and nulls the fields, and it may
 * be called only once.
 */
package com.telvivo.yzw.face_detect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class FaceDetectManagerActivity$$ViewBinder<T extends com.telvivo.yzw.face_detect.FaceDetectManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Create the unbinder first so each clickable view can be stored in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.account_regist_face, "field 'account_regist_face' and method 'handleClick'");
    target.account_regist_face = finder.castView(view, R.id.account_regist_face, "field 'account_regist_face'");
    unbinder.accountRegistFaceView = view;
    // The ButterKnife debouncing listener ignores a second click arriving in quick succession, so
    // one tap cannot open two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_face, "field 'checkbox_face' and method 'handleClick'");
    target.checkbox_face = finder.castView(view, R.id.checkbox_face, "field 'checkbox_face'");
    unbinder.checkboxFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The notice text gets no listener, so it needs no slot in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.face_detect.FaceDetectManagerActivity> implements Unbinder {
    private T target;

    View accountRegistFaceView;

    View checkboxFaceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a second call fails here rather than
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the stored views because the target fields are nulled next.
      accountRegistFaceView.setOnClickListener(null);
      target.account_regist_face = null;

      checkboxFaceView.setOnClickListener(null);
      target.checkbox_face = null;

      target.tv_notice = null;
    }
  }
}
