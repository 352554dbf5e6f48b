/*
 * Click listener that forwards each click's View straight to the fragment's
 * _lambda$autoLoad$8$MainHomeTmoneyFragment; it keeps no state beyond the fragment given to the
 * constructor.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeTmoneyFragmentAutoLoadClick8 implements View.OnClickListener {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentAutoLoadClick8(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void onClick(View paramView) {
    this.fragment._lambda$autoLoad$8$MainHomeTmoneyFragment(paramView);
  }
}
