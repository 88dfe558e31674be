/*
 * Empty abstract AppCompatActivity base with no behavior of its own.
 */
package com.dallarex.modulecommon.base;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseBleActivity extends AppCompatActivity {

}
