/*
 * Empty abstract subclass of BaseBleActivity that declares the MvpView contract.
 */
package com.dallarex.modulecommon.base;

public abstract class RxBaseBleActivity<T extends MvpPresenter> extends BaseBleActivity implements MvpView {

}
