/*
 * Lets the user enter a place name, either by typing it or by tapping one of the recommended names
 * the presenter loads, and hands it back to the calling activity as a result. onCreate calls
 * initData, which asks PlaceNamePresenter for recommended names using the application token. The
 * presenter answers through showGroupNames, which replaces the list and only then builds the tag
 * flow. Tapping a tag copies its text into the edit field. OK trims the input, rejects an empty
 * value and returns the name under "placeName" inside a "bundle" extra with RESULT_OK; start
 * launches the screen with request code 1.
 */
package com.dallarex.moduleplace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.R2;
import com.dallarex.moduleplace.presenter.PlaceNamePresenter;
import com.dallarex.moduleplace.presenter.contract.GroupNameContract;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SetPlaceNameActivity extends RxBaseActivity implements GroupNameContract.GroupNameView {
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_ok)
    TextView mTvOk;
    @BindView(R2.id.et_place_name)
    EditText mEtPlaceName;
    @BindView(R2.id.flow_recommend_name)
    TagFlowLayout mFlowRecommendName;
    @BindView(R2.id.activity_add_place)
    LinearLayout mActivityAddPlace;

    /**
     * Starts empty and is replaced by showGroupNames. The tag click listener reads from this same
     * list, so tag positions line up with the adapter built from it.
     */
    private List<String> recommendNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_place_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for recommended names once per creation; the result arrives asynchronously through
        // showGroupNames.
        initData();
    }

    @Override
    protected PlaceNamePresenter createPresenter() {
        return new PlaceNamePresenter(this, this);
    }

    private void initRecommendFlow() {
        // A new adapter is made on each call and bound to whatever list recommendNames refers to
        // at that moment.
        mFlowRecommendName.setAdapter(new TagAdapter<String>(recommendNames) {
            @Override
            public View getView(FlowLayout parent, int position, String name) {
                TextView tv = (TextView) LayoutInflater.from(SetPlaceNameActivity.this).inflate(R.layout.flow_item_recommend, null);
                tv.setText(name);
                return tv;

            }
        });

        mFlowRecommendName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // For example, tapping a tag "Kitchen" fills the field with "Kitchen" and puts the
                // cursor at index 7, its end, so the user can keep typing.
                mEtPlaceName.setText(recommendNames.get(position));
                mEtPlaceName.setSelection(recommendNames.get(position).length());
                return false;
            }
        });
    }

    /**
     * The cast holds because createPresenter returns a PlaceNamePresenter.
     */
    private void initData() {
        ((PlaceNamePresenter) presenter).loadRecommendNames(application.getToken());
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            finish();
        } else if (i == R.id.tv_ok) {
            // The text is trimmed before the check, so "   " counts as empty and shows the prompt,
            // while " Bed " is returned as "Bed".
            if (TextUtils.isEmpty(mEtPlaceName.getText().toString().trim())) {
                // showMessage routes the text to showLoading, so the prompt appears as the base
                // class's loading display.
                showMessage(getString(R.string.tv_input_place_name));
            } else {
                returnPlaceName(mEtPlaceName.getText().toString().trim());
            }
        }
    }

    /**
     * 返回选中的房间名字
     *
     * @param name 传递的数据
     */
    private void returnPlaceName(String name) {
        // The caller reads the name from the "bundle" extra under the key "placeName". The target
        // class here only shapes the result intent.
        Intent intent = new Intent(this, PlaceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("placeName", name);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 跳转入口
     *
     * @param context 上下文
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SetPlaceNameActivity.class);
        // The caller receives the chosen name in onActivityResult with request code 1.
        context.startActivityForResult(intent, 1);
    }

    @Override
    public void showGroupNames(List<String> names) {
        // The reference is taken as given rather than copied, and the tag flow is rebuilt on every
        // call.
        recommendNames = names;
        initRecommendFlow();
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }
}
