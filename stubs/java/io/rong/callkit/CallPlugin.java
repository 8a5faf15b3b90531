// Part of the call kit stand-in: the "+" panel call plugin; starts a call with the peer, or with the group's members from the app's provider.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;

abstract class CallPlugin implements IPluginModule {
    private final RongCallKit.CallMediaType mediaType;
    private final String title;

    CallPlugin(RongCallKit.CallMediaType mediaType, String title) {
        this.mediaType = mediaType;
        this.title = title;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_call);
    }

    @Override
    public String obtainTitle(Context context) {
        return title;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        final Context context = extension.getContext();
        final Conversation.ConversationType type = extension.getConversationType();
        final String targetId = extension.getTargetId();
        RongCallKit.GroupMembersProvider provider = RongCallKit.getGroupMemberProvider();
        // A group call starts at once with every member the provider returns, unlike the call
        // kit's plugin, which first opens a member choice screen and starts the call from its
        // result.
        if (type == Conversation.ConversationType.GROUP && provider != null) {
            ArrayList<String> members = provider.getMemberList(targetId, new RongCallKit.OnGroupMembersResult() {
                @Override
                public void onGotMemberList(ArrayList<String> members) {
                    RongCallKit.startMultiCall(context, type, targetId, mediaType, members);
                }
            });
            if (members != null) {
                RongCallKit.startMultiCall(context, type, targetId, mediaType, members);
            }
        } else {
            RongCallKit.startMultiCall(context, type, targetId, mediaType, new ArrayList<>(Collections.singletonList(targetId)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
