// Replacement for the messaging kit's system-conversation row: the same row as a private conversation.
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ConversationProviderTag;

@ConversationProviderTag(conversationType = "system", portraitPosition = 1)
public class SystemConversationProvider extends PrivateConversationProvider {
}
