/*
 * Wires a MarkFileDispActivity to the views of its inflated layout. bind looks up each required
 * view id in the source, casts it to the field's type and stores it on the activity. It also
 * attaches debounced click listeners to five views, each forwarding to the activity's handleClick.
 * Those clickable views are kept on the InnerUnbinder that bind returns, so a later unbind can
 * detach their listeners and null every view field it set. bind must run before the activity
 * touches any of these fields, and unbind may run only once per binding.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.telvivo.yzw.R;

import uk.co.senab.photoview.PhotoView;

public class MarkFileDispActivity$$ViewBinder<T extends MarkFileDispActivity>
        implements ViewBinder<T> {

    /**
     * Each findRequiredView call throws an exception naming the quoted field when the id is absent
     * from source. castView throws when the found view is not of the field's type. So a layout
     * change that drops or retypes a view breaks binding here rather than later. The unbinder is
     * created first so each clickable view can be recorded on it as soon as it is found.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        MarkFileDispActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        target.toast_delay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toast_delay, "field 'toast_delay'"),
                R.id.toast_delay, "field 'toast_delay'");
        target.common_webview = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.common_webview, "field 'common_webview'"),
                R.id.common_webview, "field 'common_webview'");
        target.pdfview = (PDFView) finder.castView((View) finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'"),
                R.id.pdfview, "field 'pdfview'");
        target.iv_preview = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.iv_preview, "field 'iv_preview'"),
                R.id.iv_preview, "field 'iv_preview'");
        target.mVideoView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'"),
                R.id.videoView, "field 'mVideoView'");
        // tr_tabs_bottom, like ll_downloading further down, is declared as a plain View, so it is
        // stored without a castView step.
        target.tr_tabs_bottom = (View) finder.findRequiredView(source, R.id.tr_tabs_bottom, "field 'tr_tabs_bottom'");
        // Each click target is held twice: on the activity field and on the unbinder. The
        // unbinder's copy is the one unbind uses to remove the listener.
        View view = (View) finder.findRequiredView(source, R.id.ll_download, "field 'll_download' and method 'handleClick'");
        target.ll_download = view;
        unbinder.downloadView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap reaches handleClick once. handleClick then tells the
        // five buttons apart by their view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClick(clicked);
            }
        });
        target.iv_download = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'"),
                R.id.iv_download, "field 'iv_download'");
        target.tv_download = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_download, "field 'tv_download'"),
                R.id.tv_download, "field 'tv_download'");
        View view2 = (View) finder.findRequiredView(source, R.id.ll_save_mydoc, "field 'll_save_mydoc' and method 'handleClick'");
        target.ll_save_mydoc = view2;
        unbinder.saveMydocView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClick(clicked);
            }
        });
        target.iv_save_mydoc = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_save_mydoc, "field 'iv_save_mydoc'"),
                R.id.iv_save_mydoc, "field 'iv_save_mydoc'");
        target.tv_save_mydoc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_save_mydoc, "field 'tv_save_mydoc'"),
                R.id.tv_save_mydoc, "field 'tv_save_mydoc'");
        View view3 = (View) finder.findRequiredView(source, R.id.ll_openin_otherapp, "field 'll_openin_otherapp' and method 'handleClick'");
        target.ll_openin_otherapp = view3;
        unbinder.openinOtherappView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClick(clicked);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.ll_shareto_msg, "field 'll_shareto_msg' and method 'handleClick'");
        target.ll_shareto_msg = view4;
        unbinder.sharetoMsgView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClick(clicked);
            }
        });
        target.ll_downloading = (View) finder.findRequiredView(source, R.id.ll_downloading, "field 'll_downloading'");
        target.tv_downloading = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_downloading, "field 'tv_downloading'"),
                R.id.tv_downloading, "field 'tv_downloading'");
        target.pb_downloading = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_downloading, "field 'pb_downloading'"),
                R.id.pb_downloading, "field 'pb_downloading'");
        // The stop button is looked up once. The same view fills the ImageView field through
        // castView and, uncast, is kept on the unbinder as a click target.
        View view5 = (View) finder.findRequiredView(source, R.id.iv_stop_downloading, "field 'iv_stop_downloading' and method 'handleClick'");
        target.iv_stop_downloading = (ImageView) finder.castView(view5, R.id.iv_stop_downloading, "field 'iv_stop_downloading'");
        unbinder.stopDownloadingView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClick(clicked);
            }
        });
        target.tv_mark_atta_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'"),
                R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'");
        target.iv_mark_atta_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'"),
                R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'");
        target.ll_loading = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'"),
                R.id.ll_loading, "field 'll_loading'");
        target.view_loading_toast = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_loading_toast, "field 'view_loading_toast'"),
                R.id.view_loading_toast, "field 'view_loading_toast'");
        target.view_large_file = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_large_file, "field 'view_large_file'"),
                R.id.view_large_file, "field 'view_large_file'");
        target.view_loading_result_failure = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_loading_result_failure, "field 'view_loading_result_failure'"),
                R.id.view_loading_result_failure, "field 'view_loading_result_failure'");
        return unbinder;
    }

    /**
     * Hook through which a subclass can supply its own unbinder type. bind calls it before any
     * view lookup, so it must not rely on bound fields.
     */
    protected MarkFileDispActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T activity) {
        return new MarkFileDispActivity$$ViewBinder.InnerUnbinder<>(activity);
    }

    /**
     * Holds the bound activity and the five clickable views. target also serves as the flag that
     * says whether the bindings are still live.
     */
    protected static class InnerUnbinder<T extends MarkFileDispActivity>
            implements Unbinder {
        private T target;

        View downloadView;

        View openinOtherappView;

        View saveMydocView;

        View sharetoMsgView;

        View stopDownloadingView;

        protected InnerUnbinder(T target) {
            super();
            this.target = target;
        }

        /**
         * A second call finds target already null and throws, so callers must unbind exactly once
         * per bind. target is cleared only after the per-field unbind has run, so that method
         * still receives the activity.
         */
        @Override
        public final void unbind() {
            T t = this.target;
            if(t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.unbind(t);
            this.target = null;
        }

        /**
         * Listeners are removed through the unbinder's own view references, then the matching
         * activity fields are nulled, releasing every view reference that bind stored.
         */
        protected void unbind(T target) {
            target.toast_delay = null;
            target.common_webview = null;
            target.pdfview = null;
            target.iv_preview = null;
            target.mVideoView = null;
            target.tr_tabs_bottom = null;
            this.downloadView.setOnClickListener(null);
            target.ll_download = null;
            target.iv_download = null;
            target.tv_download = null;
            this.saveMydocView.setOnClickListener(null);
            target.ll_save_mydoc = null;
            target.iv_save_mydoc = null;
            target.tv_save_mydoc = null;
            this.openinOtherappView.setOnClickListener(null);
            target.ll_openin_otherapp = null;
            this.sharetoMsgView.setOnClickListener(null);
            target.ll_shareto_msg = null;
            target.ll_downloading = null;
            target.tv_downloading = null;
            target.pb_downloading = null;
            this.stopDownloadingView.setOnClickListener(null);
            target.iv_stop_downloading = null;
            target.tv_mark_atta_title = null;
            target.iv_mark_atta_icon = null;
            target.ll_loading = null;
            target.view_loading_toast = null;
            target.view_large_file = null;
            target.view_loading_result_failure = null;
        }
    }

}
