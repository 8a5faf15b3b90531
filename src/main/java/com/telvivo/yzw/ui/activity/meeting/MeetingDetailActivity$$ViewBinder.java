/*
 * Wires MeetingDetailActivity's view fields to the views in its layout, and clears them again
 * later. bind looks up each id in source through the Finder and casts the view to the field's
 * declared type. It assigns the view to the target, then returns an InnerUnbinder that holds that
 * target. Calling unbind on that object nulls the same fields and drops the target. So bind must
 * run before any of these fields are read, and unbind may run only once per bind.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

/**
 * Because of the type bound, a subclass of the activity can use this binder too. The fields are
 * assigned from outside the activity, so none of them may be private. mViewOpRecordArea,
 * mViewOpRecordAreaAmount and mViewOpRecordList are package-private and still reachable, because
 * they share this package.
 */
public class MeetingDetailActivity$$ViewBinder<T extends MeetingDetailActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup. If a lookup below throws, bind ends without
        // returning the unbinder, and the fields set so far stay assigned.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup is required. When the id is absent from source, the Finder fails, and the
        // quoted field name goes into its message. castView then checks the view against the
        // field's declared class, so a layout widget of another class fails here rather than at
        // its first use.
        target.nodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.nodata, "field 'nodata'"), R.id.nodata, "field 'nodata'");
        target.accept_gridview = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.accept_gridview, "field 'accept_gridview'"), R.id.accept_gridview, "field 'accept_gridview'");
        target.refuse_gridview = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.refuse_gridview, "field 'refuse_gridview'"), R.id.refuse_gridview, "field 'refuse_gridview'");
        target.noresp_gridview = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.noresp_gridview, "field 'noresp_gridview'"), R.id.noresp_gridview, "field 'noresp_gridview'");
        target.mViewMeetingRecordList = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.detail_list_meeting_record, "field 'mViewMeetingRecordList'"), R.id.detail_list_meeting_record, "field 'mViewMeetingRecordList'");
        target.ll_all = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_all, "field 'll_all'"), R.id.ll_all, "field 'll_all'");
        target.tv_title_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_name, "field 'tv_title_name'"), R.id.tv_title_name, "field 'tv_title_name'");
        target.tv_zhuchi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zhuchi, "field 'tv_zhuchi'"), R.id.tv_zhuchi, "field 'tv_zhuchi'");
        target.tv_meeting_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_time, "field 'tv_meeting_time'"), R.id.tv_meeting_time, "field 'tv_meeting_time'");
        target.tv_meeting_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_count, "field 'tv_meeting_count'"), R.id.tv_meeting_count, "field 'tv_meeting_count'");
        target.tv_norespCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_norespCount, "field 'tv_norespCount'"), R.id.tv_norespCount, "field 'tv_norespCount'");
        target.tv_refuseCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_refuseCount, "field 'tv_refuseCount'"), R.id.tv_refuseCount, "field 'tv_refuseCount'");
        target.tv_acceptCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_acceptCount, "field 'tv_acceptCount'"), R.id.tv_acceptCount, "field 'tv_acceptCount'");
        target.title_bar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
        // This field is declared as a plain View, so the lookup result is assigned directly
        // without castView.
        target.mViewOpRecordArea = (View) finder.findRequiredView(source, R.id.detail_ll_area_op_record, "field 'mViewOpRecordArea'");
        target.mViewOpRecordAreaAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.detail_tv_op_record_amount, "field 'mViewOpRecordAreaAmount'"), R.id.detail_tv_op_record_amount, "field 'mViewOpRecordAreaAmount'");
        target.mViewOpRecordList = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.detail_list_op_record, "field 'mViewOpRecordList'"), R.id.detail_list_op_record, "field 'mViewOpRecordList'");
        target.tv_add = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'"), R.id.tv_add, "field 'tv_add'");
        target.rl_record = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_record, "field 'rl_record'"), R.id.rl_record, "field 'rl_record'");
        target.mAddMeetingTask = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.detail_tv_add_task, "field 'mAddMeetingTask'"), R.id.detail_tv_add_task, "field 'mAddMeetingTask'");
        target.detail_rl_area_meeting_task = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.detail_rl_area_meeting_task, "field 'detail_rl_area_meeting_task'"), R.id.detail_rl_area_meeting_task, "field 'detail_rl_area_meeting_task'");
        target.rl_meeting_task = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_meeting_task, "field 'rl_meeting_task'"), R.id.rl_meeting_task, "field 'rl_meeting_task'");
        target.tv_task_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_task_content, "field 'tv_task_content'"), R.id.tv_task_content, "field 'tv_task_content'");
        target.tv_task_status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_task_status, "field 'tv_task_status'"), R.id.tv_task_status, "field 'tv_task_status'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a binder for a subclass can return its own InnerUnbinder
     * that also clears the subclass's extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps a strong reference to the target only between bind and unbind. While the unbinder is
     * reachable, the activity is reachable through it.
     */
    protected static class InnerUnbinder<T extends MeetingDetailActivity>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Reading this.target into a local first lets the null check detect a second call, which
         * throws IllegalStateException. The target is cleared only after unbind(target) returns,
         * so if that call throws, the bindings are not marked as cleared.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Sets to null each of the 24 fields that bind assigned, in the same order. An override
         * that skips this call leaves these views referenced from the activity.
         */
        protected void unbind(T target) {
            target.nodata = null;
            target.accept_gridview = null;
            target.refuse_gridview = null;
            target.noresp_gridview = null;
            target.mViewMeetingRecordList = null;
            target.ll_all = null;
            target.tv_title_name = null;
            target.tv_zhuchi = null;
            target.tv_meeting_time = null;
            target.tv_meeting_count = null;
            target.tv_norespCount = null;
            target.tv_refuseCount = null;
            target.tv_acceptCount = null;
            target.title_bar = null;
            target.mViewOpRecordArea = null;
            target.mViewOpRecordAreaAmount = null;
            target.mViewOpRecordList = null;
            target.tv_add = null;
            target.rl_record = null;
            target.mAddMeetingTask = null;
            target.detail_rl_area_meeting_task = null;
            target.rl_meeting_task = null;
            target.tv_task_content = null;
            target.tv_task_status = null;
        }
    }
}
