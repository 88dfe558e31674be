/*
 * Shows one message text, passed in the intent, under the message-content title. start puts the
 * text under the extra "content", and initContent reads it back in onCreate after the toolbar is
 * set up.
 */
package com.dallarex.moduleme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.moduleme.R;

/**
 * 消息内容页
 */
public class MessageContentActivity extends BaseActivity {
    /**
     * 页面标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 头部布局
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 消息内容
     */
    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(toolbar, tvTitle, getString(R.string.title_message_content));
        initContent();
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // getStringExtra returns null when the extra is absent, and TextView.setText(null) then
        // shows empty text.
        String content = getIntent().getStringExtra("content");
        tvMessageContent.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_content;
    }

    /**
     * Writes the "content" extra that initContent reads.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
