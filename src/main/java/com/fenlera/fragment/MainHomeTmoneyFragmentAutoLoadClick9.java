/*
 * Implements View.OnClickListener by handing the clicked View to the fragment's
 * _lambda$autoLoad$9$MainHomeTmoneyFragment; the fragment reference is final and set once at
 * construction.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeTmoneyFragmentAutoLoadClick9 implements View.OnClickListener {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentAutoLoadClick9(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void onClick(View paramView) {
    this.fragment._lambda$autoLoad$9$MainHomeTmoneyFragment(paramView);
  }
}
