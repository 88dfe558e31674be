/*
 * Lets the user pick a country or area from a list and hands the choice back to the calling
 * activity as a result. onCreate wires the list, the search box and the letter index, then asks
 * CountryPresenter to load the countries. The countries arrive in showCountries and replace the
 * adapter's data. Typing in the search box sends the trimmed text to filterCountries, and dragging
 * over the letter index jumps the list to that letter's section. Tapping an item puts its code and
 * country into the result intent under "area_coding" and "area_name" and finishes.
 */
package com.dallarex.cloud.login.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.model.entity.AreaBean;
import com.dallarex.cloud.login.presenter.CountryPresenter;
import com.dallarex.cloud.login.contract.CountryContract;
import com.dallarex.cloud.login.view.adapter.AreaAdapter;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.view.ClearEditText;
import com.dallarex.modulecommon.view.RightListView;

import java.util.List;

public class SelectionAreaActivity extends RxBaseActivity implements CountryContract.View2 {
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.edit_search) ClearEditText editSearch;
  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.right_listView) RightListView rightListView;
  @BindView(R.id.tv_dialog) TextView tvDialog;
  @BindView(R.id.view_stub) ViewStub viewStub;
  private AreaAdapter areaAdapter;
  private InputMethodManager inputMethodManager;
  /**
   * Comes from the "selectType" extra and defaults to 0. A value of 2 addresses the result to
   * RegisterActivity; anything else addresses it to LoginActivity.
   */
  private int selectType;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ARouter.getInstance().inject(this);
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    selectType = getIntent().getIntExtra("selectType", 0);
    // initToolbar also creates the adapter, so initItemClick and the letter listener can use
    // areaAdapter. Loading starts last, once the views can receive data.
    initToolbar();
    initItemClick();
    loadAreas();
  }

  private void initToolbar() {
    initToolbar(toolbar, tvTitle, getString(R.string.title_select_area));
    setupListView();
    initSearch();
    initRightList();
  }

  private void initSearch() {
    editSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((CountryPresenter) presenter).filterCountries(s.toString().trim());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void initRightList() {
    rightListView.setTextView(tvDialog);
    rightListView.setOnTouchingLetterChangedListener(new RightListView.OnLetterChangedListener() {
      @Override public void onLetterChanged(String pyName) {
        // Only the first character of the touched label is looked up. A result of -1 means no
        // section starts with it, and the list stays where it is.
        int position = areaAdapter.getPositionForSection(pyName.charAt(0));
        if (position != -1) {
          listView.setSelection(position);
        }
      }
    });
  }

  @SuppressLint("ClickableViewAccessibility") private void setupListView() {
    areaAdapter = new AreaAdapter(this);
    listView.setAdapter(areaAdapter);
    listView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard unless the window's soft input mode is the hidden
        // state, and only when a view has focus to supply the window token.
        if (getWindow().getAttributes().softInputMode
            != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
          if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
        // Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
        return false;
      }
    });
  }

  private void initItemClick() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AreaBean bean = areaAdapter.getArea(position);
        selectArea(bean);
      }
    });
  }

  public static void start(Activity activity, int selectType, int requestCode) {
    Intent intent = new Intent(activity, SelectionAreaActivity.class);
    intent.putExtra("selectType", selectType);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected BasePresenter createPresenter() {
    return new CountryPresenter(this, this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_selecte_area;
  }

  @Override public void showMessage(String message) {
    showLoading(message);
  }

  @Override public void showCountries(List<AreaBean> countries) {
    // The stub is hidden once data arrives; the null check covers a stub that is absent.
    if (viewStub != null) {
      viewStub.setVisibility(View.GONE);
    }
    areaAdapter.replaceAreas(countries);
  }

  public void selectArea(AreaBean bean) {
    Intent intent = new Intent();
    if (selectType == 2) {
      intent.setClass(this, RegisterActivity.class);
    } else {
      intent.setClass(this, LoginActivity.class);
    }
    // Callers such as RegisterActivity read these two keys in onActivityResult, and RESULT_OK
    // tells them the extras are present.
    intent.putExtra("area_coding", bean.getCode());
    intent.putExtra("area_name", bean.getCountry());
    setResult(RESULT_OK, intent);
    finish();
  }

  boolean hasLoaded = false;

  private void loadAreas() {
    ((CountryPresenter) presenter).loadCountries();
  }
}
