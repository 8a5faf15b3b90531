// Stand-in for the call kit: starting a call records a session in RongCallClient (no call screen, no media); group members come from the app's provider.
package io.rong.callkit;

import android.content.Context;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }

    public interface GroupMembersProvider {
        /** The members at once, or null and later through result. */
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    private static GroupMembersProvider groupMembersProvider;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public static GroupMembersProvider getGroupMemberProvider() {
        return groupMembersProvider;
    }

    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId, CallMediaType mediaType, ArrayList<String> userIds) {
        RongCallClient.getInstance().startCall(type, targetId, userIds,
                mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO);
    }
}
