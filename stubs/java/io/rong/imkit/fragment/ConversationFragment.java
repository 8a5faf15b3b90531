// Replacement for the messaging kit's conversation screen: the conversation's messages (app templates, pictures loaded with Glide, or plain text) over the input bar; clicks, links, portraits and long-press actions go to the app's listeners.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private ListView listView;
    private RongExtension extension;
    private boolean loading;
    private boolean again;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return messageView(parent.getContext(), position, getItem(position));
        }
    };

    /** rong://<package>/conversation/<type>?targetId=... */
    public void setUri(Uri uri) {
        this.uri = uri;
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        load();
    }

    public Uri getUri() {
        return uri;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context, this, conversationType, targetId);
        root.addView(extension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (extension != null) {
            extension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        load();
    }

    public void onEventMainThread(Event.RefreshEvent event) {
        load();
    }

    private void load() {
        if (listView == null || conversationType == null) {
            return;
        }
        if (loading) {
            again = true;
            return;
        }
        loading = true;
        try {
            do {
                again = false;
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                messages.clear();
                // Each load clears the list and reads every stored message of the conversation in
                // one pass, unlike the kit, which brings in older history page by page as the user
                // scrolls up.
                for (Message m : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
                    messages.add(UIMessage.obtain(m));
                }
                adapter.notifyDataSetChanged();
            } while (again);
        } finally {
            loading = false;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View messageView(final Context context, final int position, final UIMessage ui) {
        final Message message = ui.getMessage();
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(sent ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        final String senderId = message.getSenderUserId();
        UserInfo user = RongIM.getInstance().getUserInfo(senderId);
        final UserInfo who = user != null ? user : new UserInfo(senderId, senderId, null);
        TextView name = new TextView(context);
        name.setTextColor(Color.GRAY);
        name.setText(who.getName() != null && !who.getName().isEmpty() ? who.getName() : senderId);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null) {
                    l.onUserPortraitClick(context, conversationType, who, targetId);
                }
            }
        });
        row.addView(name);
        final IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
        final View body;
        if (provider != null) {
            body = provider.newView(context, row);
            provider.bindView(body, position, ui);
        } else if (message.getContent() instanceof ImageMessage) {
            ImageView image = new ImageView(context);
            int side = (int) (120 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            Glide.with(context).load(((ImageMessage) message.getContent()).getMediaUrl()).into(image);
            body = image;
        } else {
            TextView text = new TextView(context);
            text.setText(RongIM.getInstance().getContentSummary(message.getContent()));
            body = text;
        }
        row.addView(body);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null && l.onMessageClick(context, v, message)) {
                    return;
                }
                if (message.getContent() instanceof TextMessage && l != null) {
                    String text = ((TextMessage) message.getContent()).getContent();
                    Matcher m = Patterns.WEB_URL.matcher(text == null ? "" : text);
                    if (m.find() && l.onMessageLinkClick(context, m.group(), message)) {
                        return;
                    }
                }
                if (provider != null) {
                    provider.onItemClick(v, position, message.getContent(), ui);
                } else if (message.getContent() instanceof VoiceMessage) {
                    AudioPlayManager.getInstance().startPlay(context, ((VoiceMessage) message.getContent()).getUri());
                }
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null && l.onMessageLongClick(context, v, message)) {
                    return true;
                }
                final List<MessageItemLongClickAction> actions = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (MessageItemLongClickAction a : RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions()) {
                    if (a.filter(ui)) {
                        actions.add(a);
                        titles.add(a.getTitle(context));
                    }
                }
                if (actions.isEmpty()) {
                    return false;
                }
                new AlertDialog.Builder(context).setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MessageItemLongClickAction.MessageItemLongClickListener listener = actions.get(which).getListener();
                        if (listener != null) {
                            listener.onMessageItemLongClick(context, ui);
                        }
                    }
                }).show();
                return true;
            }
        });
        return row;
    }
}
