// Stand-in for the call library's call session; with no media device a call never connects, so its active time stays 0.
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongCallSession {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;
    private final List<String> participants;
    private long activeTime;

    RongCallSession(Conversation.ConversationType conversationType, String targetId, RongCallCommon.CallMediaType mediaType, List<String> participants) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.mediaType = mediaType;
        this.participants = participants == null ? new ArrayList<String>() : new ArrayList<>(participants);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /** When the call was connected; 0 while it is not. */
    public long getActiveTime() {
        return activeTime;
    }
}
