/*
 * Wires the device-manager screen's views into the fields of a DeviceManagerActivity and routes
 * taps on its name row and unbind button to handleClick. bind looks up each view by id, casts it
 * into the target field and keeps the two clickable views in an InnerUnbinder. That unbinder later
 * detaches their listeners and nulls every bound field; unbind may run once per bind.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class DeviceManagerActivity$$ViewBinder<T extends DeviceManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the clickable views can be recorded on it as they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_device_name, "field 'rl_device_name' and method 'handleClick'");
    target.rl_device_name = finder.castView(view, R.id.rl_device_name, "field 'rl_device_name'");
    unbinder.rlDeviceNameView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been dispatched; both clickable views share handleClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.unbind_button, "field 'unbind_button' and method 'handleClick'");
    target.unbind_button = finder.castView(view, R.id.unbind_button, "field 'unbind_button'");
    unbinder.unbindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.tv_device_time = finder.castView(finder.findRequiredView(source, R.id.tv_device_time, "field 'tv_device_time'"), R.id.tv_device_time, "field 'tv_device_time'");
    target.tv_device_type = finder.castView(finder.findRequiredView(source, R.id.tv_device_type, "field 'tv_device_type'"), R.id.tv_device_type, "field 'tv_device_type'");
    target.tv_device_name = finder.castView(finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DeviceManagerActivity> implements Unbinder {
    private T target;

    View rlDeviceNameView;

    View unbindButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the stored view references because the matching fields are
     * nulled alongside them.
     */
    protected void unbind(T target) {
      rlDeviceNameView.setOnClickListener(null);
      target.rl_device_name = null;

      unbindButtonView.setOnClickListener(null);
      target.unbind_button = null;
      target.tv_device_time = null;
      target.tv_device_type = null;
      target.tv_device_name = null;
    }
  }
}
