/*
 * Displays the open-lock history layout; the activity only sets its content view and loads or
 * listens to nothing.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dallarex.modulecommon.R;

public class OpenLockHistoryActivity2 extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_openlock_history);

  }
}
