/*
 * Shows the group list as a web page and lets that page open a group chat. onCreate registers a
 * component the page can call, then loads the formatted list URL. The refresh button reloads the
 * same URL into a rebuilt container. When the page reports a group pick, the component starts a
 * GROUP conversation through RongIM and closes this screen.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.update.LocalHtmlHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;

public class MyGroupListActivity extends BaseWebActivity implements View.OnClickListener {

    private String mUrl =ConstantsConfig.MY_GROUP_LIST_URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(MyGroupListActivity.this);
        // Registration happens before loadUrl, so the component is already in place when the page
        // starts loading.
        webView.registerComponents("groupListComponents",
                new groupListComponents());
        webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            titleBar.setVisibility(View.GONE);
            ly.setVisibility(View.GONE);
            ll_jiazai.setVisibility(View.GONE);
            progressDialog.setVisibility(View.VISIBLE);
            // The WebView is detached first because adding a view that still has a parent throws.
            // It is then re-added to the emptied container.
            ly.removeAllViews();
            webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
            ly.addView(webView);
            ly.setVisibility(View.VISIBLE);
        }
    }

    public class groupListComponents extends AbsComponents {

        @Override
        protected ComponentsResult onExec(String action, String feature,
                                          JSONArray args) throws Exception {

            // Only action "appClick" with first argument "chatGroupJump" does anything. The second
            // argument is a JSON string whose "id" and "name" default to empty. Example: args
            // ["chatGroupJump", "{"id":"g1","name":"Team"}"] opens group g1 titled Team. Any other
            // action returns null untouched.
            if (("appClick".equals(action))) {
                if ("chatGroupJump".equals(args.getString(0))) {
                    if (args.getString(1) != null&&!args.getString(1).equals("")){
                        app.setNoShowText(false);
                        RongIM.getInstance().startConversation(MyGroupListActivity.this, Conversation.ConversationType.GROUP, JSONUtils.getString(args.getString(1), "id", ""), JSONUtils.getString(args.getString(1), "name", ""));
                        MyGroupListActivity.this.finish();
                    }

                }

            }
            return null;
        }

        @Override
        protected void onInit(Context context, BrowserCore browerCore) {

        }

    }



}
