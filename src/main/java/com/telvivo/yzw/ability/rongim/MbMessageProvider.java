/*
 * Renders a Rong IM message carrying MbMessageEntity content as a chat bubble with a title,
 * content and an image taken from its image path. It supplies a conversation-list summary from the
 * entity's show content, cut to 100 characters. A tap opens MenGuoInfoActivity with the title and
 * content. As with other providers, newView inflates the layout and stores a ViewHolder as the
 * tag, and bindView depends on that tag and on the context recorded there.
 */
package com.telvivo.yzw.ability.rongim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.rongmessage.MbMessageEntity;
import com.telvivo.yzw.ui.activity.rongim.MenGuoInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * RM 门帼议事消息展示层
 */
@ProviderTag(messageContent = MbMessageEntity.class)
public class MbMessageProvider extends IContainerItemProvider.MessageProvider<MbMessageEntity> {

    /**
     * Caches the child views of the inflated bubble for reuse in bindView.
     */
    private static class ViewHolder {
        TextView tv_title;
        ImageView iv_group;
        TextView tv_content;
        LinearLayout ll_bg;
    }

    private Context mContext;
    private DisplayImageOptions mOption;
    RequestOptions glideOptions;

    {
        // The default invite icon serves as both the loading and failure image; images are cached
        // in memory and on disk and decoded as RGB_565.
        mOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.default_invite_icon)
                .showImageOnFail(R.mipmap.default_invite_icon)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        glideOptions = new RequestOptions().skipMemoryCache(false).dontAnimate().centerCrop().placeholder(R.mipmap.default_invite_icon).error(R.mipmap.default_invite_icon);

    }

    @Override
    public void bindView(View view, int position, MbMessageEntity entity, UIMessage uiMessage) {


        // Assumes the view was built by newView; a view without this tag would fail when used
        // below.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (uiMessage == null || entity == null) {
            return;
        }

        // The side of the bubble follows the message direction: sent messages go right, received
        // ones go left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {

            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.tv_title.setText(entity.getmTitle());
        holder.tv_content.setText(entity.getmContent());
        // The text above is set even when the context is missing and images are skipped.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (!TextUtils.isEmpty(entity.getImgPath())) {
                ImageLoader.getInstance().displayImage(entity.getImgPath(), holder.iv_group, mOption);
            } else {
                // An empty image path still goes through the loader with a non-URL string, so the
                // default icon replaces any image left from reuse.
                ImageLoader.getInstance().displayImage("error", holder.iv_group, mOption);
            }
        }
    }

    @Override
    public Spannable getContentSummary(MbMessageEntity entity) {
        if (entity == null)
            return null;
        SpannableString spannableString = null;
        String title = entity.getShowContent();
        // A null show content yields a null summary, as a null entity does.
        if (title != null) {

            // Example: a 150-character text keeps its first 100 characters, while text of 100
            // characters or fewer is unchanged.
            if (title.length() > 100) {
                title = title.substring(0, 100);
            }
            spannableString = new SpannableString(AndroidEmoji.ensure(title));
        }

        return spannableString;
    }

    @Override
    public void onItemClick(View view, int position, MbMessageEntity entity, UIMessage uiMessage) {
        if (entity == null)
            return;

        // Every non-null entity opens the detail page; no id is checked.
        Intent intent = new Intent(view.getContext(), MenGuoInfoActivity.class);

        intent.putExtra("title", entity.getmTitle());
        intent.putExtra("content", entity.getmContent());

        view.getContext().startActivity(intent);

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Records the context that bindView checks before loading images.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_menguo_message, null);
        MbMessageProvider.ViewHolder holder = new MbMessageProvider.ViewHolder();
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.iv_group = view.findViewById(R.id.iv_group);
        holder.tv_content = view.findViewById(R.id.tv_content);
        holder.ll_bg = view.findViewById(R.id.ll_bg);
        view.setTag(holder);

        return view;
    }
}
