/*
 * Shows the custom ShareMessageEntity message in chat as a card with a title, content text and an
 * icon, gives its one-line summary, and opens the shared link when the card is tapped. newView
 * inflates the card and stores a ViewHolder in the view's tag. bindView reads that holder back
 * from the tag, so it must receive a view that newView created. onItemClick chooses the activity
 * to open from the message type.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
* 自定义分享消息ShareMessageEntity的展示
 */
@ProviderTag(messageContent = ShareMessageEntity.class)
public class ShareMessageProvider extends IContainerItemProvider.MessageProvider<ShareMessageEntity> {
    /**
     * Holds the card's child views so that rebinding a recycled row needs no further findViewById
     * calls.
     */
    private static class ViewHolder {
        TextView tv_title;
        ImageView iv_article;
        TextView tv_content;
        LinearLayout ll_bg;
    }
    private DisplayImageOptions mOption;
    private Context mContext;

    public ShareMessageProvider(){
        // A single option set is used for every icon. It caches in memory and on disc and shows
        // the default share icon while loading and on failure. It also uses RGB_565 bitmaps, which
        // take two bytes per pixel instead of four.
        mOption= new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.mipmap.default_share_icon)
                    .showImageOnFail(R.mipmap.default_share_icon)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
    }

    @Override
    public void bindView(View view, int position, ShareMessageEntity shareMessageEntity, UIMessage message) {
        // The holder is read before the null checks, so this line relies only on the view having
        // come from newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(null==message || null==shareMessageEntity) return;
        // Sent messages get the right-hand bubble and received messages the left-hand bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        viewHolder.tv_title.setText(shareMessageEntity.getTitle());
        viewHolder.tv_content.setText(shareMessageEntity.getContent());
        // When there is no icon URL, any pending load on this recycled ImageView is cancelled
        // first. This stops a late image from an earlier row replacing the default icon.
        if (!shareMessageEntity.getIconUrl().equals("")) {
            ImageLoader.getInstance().displayImage(shareMessageEntity.getIconUrl(),viewHolder.iv_article,mOption);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_article);
            viewHolder.iv_article.setImageResource(R.mipmap.default_share_icon);
        }
    }

    @Override
    public Spannable getContentSummary(ShareMessageEntity shareMessageEntity) {
        if (shareMessageEntity == null) {
            return null;
        }
        String msgTitle = shareMessageEntity.getTitle();
        if (msgTitle != null) {
            // A title over 100 characters is cut to its first 100; for example, a 150-character
            // title keeps characters 0–99. A null entity or a null title gives a null summary.
            if (msgTitle.length() > 100) {
                msgTitle = msgTitle.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(msgTitle));
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, ShareMessageEntity shareMessageEntity, UIMessage message) {

        // Types "1" and "2" open CommonJumpHtmlActivity with the link as jumpUrl and the extra as
        // jumpData. Any other type opens the link in CommonHtml2Activity with the title.
        if(shareMessageEntity.getType().equals("1")||shareMessageEntity.getType().equals("2")){
            Intent intent = new Intent(view.getContext(), CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl",shareMessageEntity.getLinkUrl());
            intent.putExtra("jumpData",shareMessageEntity.getExtra());
            view.getContext().startActivity(intent);
        }else{
            Intent intent = new Intent(view.getContext(), CommonHtml2Activity.class);
            intent.putExtra("html_url", shareMessageEntity.getLinkUrl());
            intent.putExtra("title", shareMessageEntity.getTitle());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_share_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
        holder.iv_article=(ImageView) view.findViewById(R.id.iv_article);
        holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
        holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        view.setTag(holder);
        return view;
    }
}
