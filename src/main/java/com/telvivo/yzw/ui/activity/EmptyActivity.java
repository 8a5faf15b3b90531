/*
 * Opens a RongIM chat from intent extras and closes at once: it starts a conversation only when
 * headup is true and type is private or group, using targetId and the title extra as the name, and
 * every branch ends in finish().
 */
package com.telvivo.yzw.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.yzw.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 根据通知参数打开会话后立即关闭的界面。
 */

public class EmptyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		Intent intent = getIntent();
		boolean isHeadup = intent.getBooleanExtra("headup", false);
		if(isHeadup){
			String targetId = intent.getStringExtra("targetId");
			String entityName = intent.getStringExtra("title");
			String type = intent.getStringExtra("type");
			// The literal comes first, so a missing type extra just falls through to finish().
			if("private".equals(type)){
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,targetId, entityName);
				finish();
			}else if("group".equals(type)){
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP,targetId, entityName);
				finish();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
}
