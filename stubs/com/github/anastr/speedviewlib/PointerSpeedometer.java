// Stand-in for speedviewlib's PointerSpeedometer (no registry serves it): a plain View.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
  public PointerSpeedometer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
