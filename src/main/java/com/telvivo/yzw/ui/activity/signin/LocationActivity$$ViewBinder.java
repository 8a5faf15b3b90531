/*
 * Binds the eight view fields of a LocationActivity to views looked up by id in the given source,
 * and clears them again on unbind. bind resolves each id through the Finder, which requires the
 * view to exist and casts it to the field's declared type. It then returns an InnerUnbinder that
 * holds the target. Calling unbind on that object nulls the same eight fields and drops its
 * reference, so a second call throws.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops the bind instead of leaving
   * a null field. The quoted field name is passed along for the error message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (MapView) finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.et_common, "field 'et_common'");
    target.et_common = (MyEditText) finder.castView(view, R.id.et_common, "field 'et_common'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The field rightButton is bound to the id right_function_text_1, so here the field name and
    // the id differ.
    view = finder.findRequiredView(source, R.id.right_function_text_1, "field 'rightButton'");
    target.rightButton = (TextView) finder.castView(view, R.id.right_function_text_1, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = (ScrollView) finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.poi_list, "field 'poi_list'");
    target.poi_list = (ListView) finder.castView(view, R.id.poi_list, "field 'poi_list'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own InnerUnbinder that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LocationActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so unbinding twice fails loudly
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. An override should still call this method so
     * those fields get cleared.
     */
    protected void unbind(T target) {
      target.map = null;
      target.et_common = null;
      target.btn_submit = null;
      target.rightButton = null;
      target.tv_time = null;
      target.tv_address = null;
      target.scroll = null;
      target.poi_list = null;
    }
  }
}
