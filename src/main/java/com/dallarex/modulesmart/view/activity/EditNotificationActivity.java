/*
 * Lets the user write or change the text of a notification task and hands that text back to the
 * scene screen. When opened through start with existing content and a list position, it edits that
 * entry. When opened without content, as AddTaskListActivity does, it adds a new one. Saving posts
 * a NotificationEvent on RxBus that carries the text, the position and whether it was an edit,
 * then returns to AddOrEditSceneActivity.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.holder.NotificationEvent;
import com.dallarex.modulesmart.model.entity.smart.NotificationRunBean;
import com.dallarex.rxhttp.rx.RxBus;

/**
 * 添加通知信息
 */

public class EditNotificationActivity extends BaseActivity {
    @BindView(com.dallarex.cloud.R.id.iv_add)
    TextView tvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_login)
    Toolbar toolbar;
    @BindView(com.dallarex.cloud.R.id.activity_login)
    TextView tvOk;
    @BindView(R.id.editText_content)
    EditText editTextContent;
    /**
     * Text passed in when the screen opened; null marks add mode. onViewClicked checks this field,
     * not the typed text, to set the event's edit flag.
     */
    private String content;
    /**
     * Position of the edited entry, or -1 when no position extra was given.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadContent();
    }

    private void loadContent() {
        content = getIntent().getStringExtra("content");
        position = getIntent().getIntExtra("position", -1);
        if (content != null) {
            editTextContent.setText(content);
            // Puts the cursor after the existing text so typing continues at its end.
            editTextContent.setSelection(content.length());
        }
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(R.string.title_edit_notification));
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setText(getString(R.string.tv_save));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_notification;
    }

    /**
     * Returns to an existing scene screen with CLEAR_TOP and SINGLE_TOP, which closes the screens
     * above it, then finishes this one.
     */
    private void backToAddScene() {
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        finish();
    }

    @OnClick(2131755359)
    public void onViewClicked() {
        // This local shadows the field, so this.content below still refers to the text the screen
        // was opened with.
        String content = editTextContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // Empty input shows the toast_input_content prompt and stays on this screen without
            // posting anything.
            showLoading(getString(R.string.toast_input_content));
        } else {
            NotificationRunBean bean = new NotificationRunBean();
            bean.setContent(content);
            if (this.content != null) {
                RxBus.getInstance().post(new NotificationEvent(bean, position, true));
            } else {
                RxBus.getInstance().post(new NotificationEvent(bean, position, false));
            }
            backToAddScene();
        }
    }

    public static void start(Context context, String content, int position) {
        Intent intent = new Intent(context, EditNotificationActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
