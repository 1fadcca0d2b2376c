// Stand-in for easycountdowntimer's EasyCountDownTextview (no registry serves it): a plain View.
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EasyCountDownTextview extends View {
  public EasyCountDownTextview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
