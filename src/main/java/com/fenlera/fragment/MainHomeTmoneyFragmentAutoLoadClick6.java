/*
 * View click listener that passes the clicked View unchanged to the fragment's
 * _lambda$autoLoad$6$MainHomeTmoneyFragment, with the fragment fixed when the listener is built.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeTmoneyFragmentAutoLoadClick6 implements View.OnClickListener {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentAutoLoadClick6(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void onClick(View paramView) {
    this.fragment._lambda$autoLoad$6$MainHomeTmoneyFragment(paramView);
  }
}
