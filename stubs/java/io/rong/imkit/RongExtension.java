// Replacement for the messaging kit's input bar built in code: text box, send button and a "+" panel of the extension modules' plugins.
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private IPluginRequestPermissionResultCallback permissionCallback;

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(context);
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button plus = new Button(context);
        plus.setText("+");
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(plus);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        addView(bar);
        final LinearLayout panel = new LinearLayout(context);
        for (DefaultExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        for (final IPluginModule plugin : plugins) {
            Button b = new Button(context);
            b.setText(plugin.obtainTitle(context));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            panel.addView(b);
        }
        final HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(panel);
        scroll.setVisibility(GONE);
        addView(scroll);
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll.setVisibility(scroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    RongIM.getInstance().sendMessage(Message.obtain(RongExtension.this.targetId, RongExtension.this.conversationType,
                            TextMessage.obtain(text)), text, null, null);
                    input.setText("");
                }
            }
        });
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Starts an activity for a plugin; the plugin's index travels in the request code's high byte. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // A requestCode of 256 or more is cut to its low byte here, whereas the kit's
        // RongExtension throws IllegalArgumentException. For example, the second plugin with code
        // 300 gives (2 << 8) + 44 = 556, so that plugin later receives 44.
        fragment.startActivityForResult(intent, ((plugins.indexOf(plugin) + 1) << 8) + (requestCode & 0xff));
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginRequestPermissionResultCallback callback) {
        permissionCallback = callback;
        fragment.requestPermissions(permissions, requestCode);
    }

    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginRequestPermissionResultCallback callback = permissionCallback;
        permissionCallback = null;
        return callback != null && callback.onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext()).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }
}
