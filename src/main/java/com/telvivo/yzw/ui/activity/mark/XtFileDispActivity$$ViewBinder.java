/*
 * Binds the views of the file display screen to the activity's public fields and wires its
 * clickable views to a single click handler, in the style of Butter Knife generated code. bind
 * looks up each view by id, casts it to the field's type and assigns it to the target. Five
 * clickable views also get a debouncing listener that forwards to target.handleClick, and those
 * views are kept in an InnerUnbinder. Later, unbind uses the kept views to detach the listeners
 * and then nulls every bound field, and it can run only once.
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

public class XtFileDispActivity$$ViewBinder<T extends XtFileDispActivity>
  implements ViewBinder<T>
{
  /**
   * Must run after the activity's content view is set, because every lookup is required:
   * findRequiredView fails with an exception naming the field when an id is absent from source,
   * and castView fails when the view is not of the field's declared type.
   */
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.toast_delay = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.toast_delay, "field 'toast_delay'"), R.id.toast_delay, "field 'toast_delay'"));
    target.common_webview = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.common_webview, "field 'common_webview'"), R.id.common_webview, "field 'common_webview'"));
    
    target.pdfview = ((PDFView)finder.castView((View)finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'"), R.id.pdfview, "field 'pdfview'"));
    target.iv_preview = ((PhotoView)finder.castView((View)finder.findRequiredView(source, R.id.iv_preview, "field 'iv_preview'"), R.id.iv_preview, "field 'iv_preview'"));
    target.mVideoView = ((VideoView)finder.castView((View)finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'"), R.id.videoView, "field 'mVideoView'"));
    target.tr_tabs_bottom = ((View)finder.findRequiredView(source, R.id.tr_tabs_bottom, "field 'tr_tabs_bottom'"));
    // Clickable views are held twice, in the target field and in the unbinder, because unbind
    // nulls the target field but still needs the view to clear its listener.
    View downloadView = (View)finder.findRequiredView(source, R.id.ll_download, "field 'll_download' and method 'handleClick'");
    target.ll_download = downloadView;
    unbinder.llDownloadView = downloadView;
    // The debouncing listener ignores rapid repeat taps. Every clickable view routes to the same
    // handleClick, which branches on the view id.
    downloadView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.handleClick(view);
      }
    });
    target.iv_download = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'"), R.id.iv_download, "field 'iv_download'"));
    target.tv_download = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download, "field 'tv_download'"), R.id.tv_download, "field 'tv_download'"));
    View saveMydocView = (View)finder.findRequiredView(source, R.id.ll_save_mydoc, "field 'll_save_mydoc' and method 'handleClick'");
    target.ll_save_mydoc = saveMydocView;
    unbinder.llSaveMydocView = saveMydocView;
    saveMydocView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.handleClick(view);
      }
    });
    target.iv_save_mydoc = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_save_mydoc, "field 'iv_save_mydoc'"), R.id.iv_save_mydoc, "field 'iv_save_mydoc'"));
    target.tv_save_mydoc = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_save_mydoc, "field 'tv_save_mydoc'"), R.id.tv_save_mydoc, "field 'tv_save_mydoc'"));
    View openinOtherappView = (View)finder.findRequiredView(source, R.id.ll_openin_otherapp, "field 'll_openin_otherapp' and method 'handleClick'");
    target.ll_openin_otherapp = openinOtherappView;
    unbinder.llOpeninOtherappView = openinOtherappView;
    openinOtherappView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.handleClick(view);
      }
    });
    View sharetoMsgView = (View)finder.findRequiredView(source, R.id.ll_shareto_msg, "field 'll_shareto_msg' and method 'handleClick'");
    target.ll_shareto_msg = sharetoMsgView;
    unbinder.llSharetoMsgView = sharetoMsgView;
    sharetoMsgView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.handleClick(view);
      }
    });
    target.ll_downloading = ((View)finder.findRequiredView(source, R.id.ll_downloading, "field 'll_downloading'"));
    target.tv_downloading = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_downloading, "field 'tv_downloading'"), R.id.tv_downloading, "field 'tv_downloading'"));
    target.pb_downloading = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.pb_downloading, "field 'pb_downloading'"), R.id.pb_downloading, "field 'pb_downloading'"));
    View stopDownloadingView = (View)finder.findRequiredView(source, R.id.iv_stop_downloading, "field 'iv_stop_downloading' and method 'handleClick'");
    // Here the view is looked up once as a plain View for the listener and cast separately,
    // because the field is typed ImageView while the unbinder keeps the uncast View.
    target.iv_stop_downloading = ((ImageView)finder.castView(stopDownloadingView, R.id.iv_stop_downloading, "field 'iv_stop_downloading'"));
    unbinder.ivStopDownloadingView = stopDownloadingView;
    stopDownloadingView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.handleClick(view);
      }
    });
    target.tv_mark_atta_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'"), R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'"));
    target.iv_mark_atta_icon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'"), R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'"));
    target.ll_loading = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'"), R.id.ll_loading, "field 'll_loading'"));
    target.view_loading_toast = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.view_loading_toast, "field 'view_loading_toast'"), R.id.view_loading_toast, "field 'view_loading_toast'"));
    target.view_large_file = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.view_large_file, "field 'view_large_file'"), R.id.view_large_file, "field 'view_large_file'"));
    target.view_loading_result_failure = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.view_loading_result_failure, "field 'view_loading_result_failure'"), R.id.view_loading_result_failure, "field 'view_loading_result_failure'"));
    // The caller must keep this Unbinder and call unbind once, when the views go away.
    return unbinder;
  }
  
  /**
   * Subclasses can override this hook to return their own InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target)
  {
    return new InnerUnbinder<>(target);
  }
  
  /**
   * Holds the target and the five clickable views until unbinding.
   */
  protected static class InnerUnbinder<T extends XtFileDispActivity>
    implements Unbinder
  {
    /**
     * These five fields are filled by bind and read only in unbind(T), so each one is non-null
     * once bind returns.
     */
    View ivStopDownloadingView;
    View llDownloadView;
    View llOpeninOtherappView;
    View llSaveMydocView;
    View llSharetoMsgView;
    private T target;
    
    protected InnerUnbinder(T target)
    {
      this.target = target;
    }
    
    /**
     * Clearing target after the first call makes a second call throw IllegalStateException instead
     * of nulling fields twice.
     */
    public final void unbind()
    {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      this.target = null;
    }
    
    protected void unbind(T target)
    {
      target.toast_delay = null;
      target.common_webview = null;
      target.pdfview = null;
      target.iv_preview = null;
      target.mVideoView = null;
      target.tr_tabs_bottom = null;
      // Each listener is cleared through the stored view, not the target field, which is nulled on
      // the next line.
      this.llDownloadView.setOnClickListener(null);
      target.ll_download = null;
      target.iv_download = null;
      target.tv_download = null;
      this.llSaveMydocView.setOnClickListener(null);
      target.ll_save_mydoc = null;
      target.iv_save_mydoc = null;
      target.tv_save_mydoc = null;
      this.llOpeninOtherappView.setOnClickListener(null);
      target.ll_openin_otherapp = null;
      this.llSharetoMsgView.setOnClickListener(null);
      target.ll_shareto_msg = null;
      target.ll_downloading = null;
      target.tv_downloading = null;
      target.pb_downloading = null;
      this.ivStopDownloadingView.setOnClickListener(null);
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
