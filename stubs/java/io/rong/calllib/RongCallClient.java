// Stand-in for the call library's client: keeps the one outgoing call session until it is hung up.
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private RongCallSession session;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public synchronized RongCallSession getCallSession() {
        return session;
    }

    public synchronized void startCall(Conversation.ConversationType type, String targetId, List<String> userIds, RongCallCommon.CallMediaType mediaType) {
        session = new RongCallSession(type, targetId, mediaType, userIds);
    }

    public synchronized void hangUpCall() {
        session = null;
    }
}
