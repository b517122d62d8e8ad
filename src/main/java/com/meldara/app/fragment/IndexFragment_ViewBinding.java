/*
 * Connects IndexFragment's list view field to R.id.index_list_view when ButterKnife.bind runs, and
 * nulls it in unbind. The lookup fails if the view is missing or of another type, and a second
 * unbind throws.
 */
package com.meldara.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;
import com.meldara.app.widget.WagonsListView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.index_list_view, "field 'mListView'", WagonsListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
