/*
 * Renders a Rong IM message carrying InviteMessageEntity content as a chat bubble with a title,
 * content text and group image. It also supplies the conversation-list summary and opens
 * GroupJoinPageActivity when tapped. newView inflates the layout, caches the child views in a
 * ViewHolder stored as the view's tag, and records the context. bindView reads that tag, so it
 * relies on views created by newView. The ProviderTag annotation ties this provider to the entity
 * class.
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
import com.telvivo.yzw.bean.rongmessage.InviteMessageEntity;
import com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = InviteMessageEntity.class)
public class InviteMessageProvider extends IContainerItemProvider.MessageProvider<InviteMessageEntity> {

    /**
     * Caches the child views so that rebinding avoids repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView tv_title;
        ImageView iv_group;
        TextView tv_content;
        LinearLayout ll_bg;
    }

    /**
     * Context from the latest newView call; bindView loads images only once this is set and only
     * if it is an Activity.
     */
    private Context mContext;
    private DisplayImageOptions mOption;
    RequestOptions glideOptions;

    {
        // Universal Image Loader options: the default invite icon is shown while loading and on
        // failure, images are cached in memory and on disk, and they are decoded as RGB_565.
        mOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.default_invite_icon)
                .showImageOnFail(R.mipmap.default_invite_icon)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        glideOptions = new RequestOptions().skipMemoryCache(false).dontAnimate().centerCrop().placeholder(R.mipmap.default_invite_icon).error(R.mipmap.default_invite_icon);

    }

    @Override
    public void bindView(View view, int position, InviteMessageEntity inviteMessageEntity, UIMessage uiMessage) {


        // The cast assumes the view came from newView; the tag is read before the null checks
        // below.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (uiMessage == null || inviteMessageEntity == null) {
            return;
        }

        // Messages the user sent use the right-hand bubble; received ones use the left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {

            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.tv_title.setText(inviteMessageEntity.getmTitle());
        holder.tv_content.setText(inviteMessageEntity.getmContent());
        // The text is already set, so the title and content still appear when image loading is
        // skipped.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (!TextUtils.isEmpty(inviteMessageEntity.getGroupImg())) {
                ImageLoader.getInstance().displayImage(inviteMessageEntity.getGroupImg(), holder.iv_group, mOption);
            } else {
                // With no image URL, a fixed non-URL string is passed so that the loader shows its
                // placeholder, the default invite icon, and replaces any image left in a recycled
                // view.
                ImageLoader.getInstance().displayImage("error", holder.iv_group, mOption);
            }
        }
    }

    @Override
    public Spannable getContentSummary(InviteMessageEntity inviteMessageEntity) {
        if (inviteMessageEntity == null)
            return null;
        // The summary is fixed text regardless of the entity's fields; only a null entity gives
        // null.
        String title = "【链接】" + "邀请你加入群聊";
        return new SpannableString(AndroidEmoji.ensure(title));
    }

    @Override
    public void onItemClick(View view, int position, InviteMessageEntity inviteMessageEntity, UIMessage uiMessage) {
        if (inviteMessageEntity == null)
            return;

        // Tapping an invite with no group id does nothing.
        if (!TextUtils.isEmpty(inviteMessageEntity.getGroupId())) {
            Intent intent = new Intent(view.getContext(), GroupJoinPageActivity.class);

            // Passes every group and inviter field of the entity to the join page under these
            // keys.
            intent.putExtra("groupId", inviteMessageEntity.getGroupId());
            intent.putExtra("groupName", inviteMessageEntity.getGroupName());
            intent.putExtra("groupImg", inviteMessageEntity.getGroupImg());
            intent.putExtra("inviterId", inviteMessageEntity.getInviterId());
            intent.putExtra("inviterName", inviteMessageEntity.getInviterName());
            intent.putExtra("startTime", inviteMessageEntity.getStartTime());
            intent.putExtra("extra", inviteMessageEntity.getExtra());
            // Tells the join page whether the current user is the one who sent the invite.
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                intent.putExtra("isSender", true);
            } else {
                intent.putExtra("isSender", false);
            }

            view.getContext().startActivity(intent);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Overwritten on each newView, so bindView sees the most recent inflating context.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_invite_message, null);
        InviteMessageProvider.ViewHolder holder = new InviteMessageProvider.ViewHolder();
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.iv_group = view.findViewById(R.id.iv_group);
        holder.tv_content = view.findViewById(R.id.tv_content);
        holder.ll_bg = view.findViewById(R.id.ll_bg);
        view.setTag(holder);

        return view;
    }
}
