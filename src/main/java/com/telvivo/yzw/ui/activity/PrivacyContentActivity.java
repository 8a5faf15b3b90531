/*
 * Shows a privacy text screen and turns four text views into links, each opening
 * PrivacyContentHtmlActivity with a "title" extra and an "html" extra that names a page bundled in
 * the app's assets. Everything is wired once in onCreate: the layout is inflated, the views are
 * bound, the listeners are attached, and the body text is filled in.
 */
package com.telvivo.yzw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;

/**
 * Privacy content screen: binds its text views and attaches click handlers
 * that open the matching privacy document.
 */
public class PrivacyContentActivity extends BaseActivity{
    private  TextView contentTv;
    private TextView html_one,html_two,html_three,html_four;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run before the findViewById calls, because the views come from this layout;
    // otherwise they are null and setOnClickListener throws.
    setContentView(R.layout.activity_privacy);
    contentTv = findViewById(R.id.contentTv);
    html_one = findViewById(R.id.html_one);
    html_two = findViewById(R.id.html_two);
    html_three = findViewById(R.id.html_three);
    html_four = findViewById(R.id.html_four);
    html_one.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The four handlers differ only in the two extra values they put on a new Intent.
            Intent intent  = new Intent(PrivacyContentActivity.this,PrivacyContentHtmlActivity.class);
            intent.putExtra("title","智慧城市附件一 设备权限清单");
            intent.putExtra("html","file:///android_asset/html/智慧城市附件一 设备权限清单.html");
            startActivity(intent);
        }
    });
    html_two.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent  = new Intent(PrivacyContentActivity.this,PrivacyContentHtmlActivity.class);
            intent.putExtra("title","智慧城市附件二 个人信息收集清单");
            intent.putExtra("html","file:///android_asset/html/智慧城市附件二 个人信息收集清单.html");
            startActivity(intent);
        }
    });
    html_three.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent  = new Intent(PrivacyContentActivity.this,PrivacyContentHtmlActivity.class);
            intent.putExtra("title","智慧城市附件三 第三方共享清单");
            intent.putExtra("html","file:///android_asset/html/智慧城市附件三 第三方共享清单.html");
            startActivity(intent);
        }
    });
    html_four.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent  = new Intent(PrivacyContentActivity.this,PrivacyContentHtmlActivity.class);
            intent.putExtra("title","智慧城市附件四 隐私政策摘要");
            intent.putExtra("html","file:///android_asset/html/智慧城市附件四 隐私政策摘要.html");
            startActivity(intent);
        }
    });

    // This is called after contentTv is bound, since it writes to that view.
    initPrivacyText();
}

    /**
     * 隐私说明文字
     */
    private void initPrivacyText() {
        // Taking the text from a resource id lets the platform pick the localized string.
        contentTv.setText(R.string.privacy_content);
    }

}
