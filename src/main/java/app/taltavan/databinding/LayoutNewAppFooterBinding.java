/*
 * Wraps a footer whose whole layout is one TextView; with no children to look up, bind only checks
 * the view and casts it.
 */
package app.taltavan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNewAppFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutNewAppFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAppFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A view of any other class fails here with ClassCastException.
    return new LayoutNewAppFooterBinding((TextView) rootView);
  }
}
