/*
 * Builds the external-auth graph from a single bound Context. The factory rejects a null context
 * with NullPointerException. The instance keeps only that context, since ExtauthComponent declares
 * no accessors.
 */
package com.zenvitec.buzzad.benefit.extauth.di;

import android.content.Context;

import dagger.internal.Preconditions;

/** Dagger component of the external-auth feature. */
public final class DaggerExtauthComponent implements ExtauthComponent {
  private final Context context;

  private DaggerExtauthComponent(Context contextParam) {
    this.context = contextParam;
  }

  public static ExtauthComponent.Factory factory() {
    return new ExtauthComponentFactory();
  }

  private static final class ExtauthComponentFactory implements ExtauthComponent.Factory {
    @Override
    public ExtauthComponent create(Context context) {
      Preconditions.checkNotNull(context);
      return new DaggerExtauthComponent(context);
    }
  }
}
