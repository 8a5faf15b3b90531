// Replacement for the messaging kit's conversation list screen: a ListView of the connected user's conversations of the uri's types, refreshed on every store change.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private ListView listView;
    private boolean loading;
    private boolean again;

    public void setUri(Uri uri) {
        this.uri = uri;
        load();
    }

    public Uri getUri() {
        return uri;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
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
        if (adapter == null) {
            adapter = onResolveAdapter(getActivity());
        }
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(view.getContext(), view, c)) {
                    RongIM.getInstance().startConversation(view.getContext(), c.getConversationType(), c.getConversationTargetId(), c.getUIConversationTitle());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        return listView;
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

    /** The types the uri names as query parameters (rong://pkg/conversationlist?private=false&group=false...); all without a uri. */
    private Conversation.ConversationType[] types() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (uri == null || uri.getQueryParameter(t.getName()) != null) {
                types.add(t);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    private void load() {
        if (listView == null || adapter == null) {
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
                getConversationList(types(), new IHistoryDataResultCallback<List<Conversation>>() {
                    @Override
                    public void onResult(List<Conversation> data) {
                        adapter.clear();
                        List<UIConversation> rows = new ArrayList<>();
                        if (data != null) {
                            for (Conversation c : data) {
                                rows.add(UIConversation.obtain(c));
                            }
                        }
                        adapter.addCollection(rows);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                    }
                }, false);
            } while (again);
        } finally {
            loading = false;
        }
    }

    public void getConversationList(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback,
                                    boolean ignoreNull) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callback.onResult(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError();
            }
        }, conversationTypes);
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        load();
    }

    public void onEventMainThread(Event.RefreshEvent event) {
        load();
    }
}
