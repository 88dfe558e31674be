/*
 * Binds OpenDefenseActivity's view fields to the views in its layout and routes clicks on the five
 * switches to its onViewClicked. The constructor fills every field and attaches the listeners.
 * unbind clears the fields and detaches the listeners, and it may run only once per instance.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class OpenDefenseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private OpenDefenseActivity target;

  /**
   * Kept so unbind can remove the click listener from the arm switch; the next four fields do the
   * same for the other switches.
   */
  private View viewOpenDefense;

  private View viewAlarmVoice;

  private View viewSmsInform;

  private View viewMsgPush;

  private View viewPhoneVibrate;

  @UiThread
  public OpenDefenseActivity_ViewBinding(final OpenDefenseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field name in its message, if the id is missing
    // from source or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The switch is fetched as a plain View first, so the same reference can be cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_open_defense, "field 'mIvOpenDefense' and method 'onViewClicked'");
    target.mIvOpenDefense = Utils.castView(view, R.id.iv_open_defense, "field 'mIvOpenDefense'", SwitchCompat.class);
    viewOpenDefense = view;
    // DebouncingOnClickListener drops a click that follows the previous one too quickly before
    // forwarding to doClick, so a fast double tap yields one onViewClicked call and one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The row container is bound to its field only and gets no click handler.
    target.mLlOpenDefense = Utils.findRequiredViewAsType(source, R.id.ll_open_defense, "field 'mLlOpenDefense'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_alarm_voice, "field 'mIvAlarmVoice' and method 'onViewClicked'");
    target.mIvAlarmVoice = Utils.castView(view, R.id.iv_alarm_voice, "field 'mIvAlarmVoice'", SwitchCompat.class);
    viewAlarmVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sms_inform, "field 'mIvSmsInform' and method 'onViewClicked'");
    target.mIvSmsInform = Utils.castView(view, R.id.iv_sms_inform, "field 'mIvSmsInform'", SwitchCompat.class);
    viewSmsInform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_push, "field 'mIvMsgPush' and method 'onViewClicked'");
    target.mIvMsgPush = Utils.castView(view, R.id.iv_msg_push, "field 'mIvMsgPush'", SwitchCompat.class);
    viewMsgPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_vibrate, "field 'mIvPhoneVibrate' and method 'onViewClicked'");
    target.mIvPhoneVibrate = Utils.castView(view, R.id.iv_phone_vibrate, "field 'mIvPhoneVibrate'", SwitchCompat.class);
    viewPhoneVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActivityOpenDefense = Utils.findRequiredViewAsType(source, R.id.activity_open_defense, "field 'mActivityOpenDefense'", LinearLayout.class);
    target.mLlAlarmType = Utils.findRequiredViewAsType(source, R.id.ll_alarm_type, "field 'mLlAlarmType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDefenseActivity target = this.target;
    // A second unbind fails here rather than touching an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mIvOpenDefense = null;
    target.mLlOpenDefense = null;
    target.mIvAlarmVoice = null;
    target.mIvSmsInform = null;
    target.mIvMsgPush = null;
    target.mIvPhoneVibrate = null;
    target.mActivityOpenDefense = null;
    target.mLlAlarmType = null;

    // Removing the listeners stops the switches from calling back into the activity after
    // unbinding.
    viewOpenDefense.setOnClickListener(null);
    viewOpenDefense = null;
    viewAlarmVoice.setOnClickListener(null);
    viewAlarmVoice = null;
    viewSmsInform.setOnClickListener(null);
    viewSmsInform = null;
    viewMsgPush.setOnClickListener(null);
    viewMsgPush = null;
    viewPhoneVibrate.setOnClickListener(null);
    viewPhoneVibrate = null;
  }
}
