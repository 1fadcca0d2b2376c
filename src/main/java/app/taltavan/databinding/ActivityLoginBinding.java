/*
 * Gives the login layout's views as typed fields, found once, so the screen needs no further
 * lookups. inflate builds the view tree unattached and hands it to bind; bind looks up each
 * required id below the root in a fixed order, building nested bindings for the country-code row
 * and the footer. The first id not found ends the lookups with a NullPointerException naming that
 * id, so no partly filled binding is ever returned. Every field is final and set once by the
 * private constructor.
 */
package app.taltavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.taltavan.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only the static inflate and bind methods can make one, since the constructor is private.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the given root to ScrollView, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button agentLoginBtn;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final EditText ccpPhone;

  /**
   * A nested binding, not a view: it exposes the included row's flag image and code text.
   */
  @NonNull
  public final LayoutCountryCodeBinding countryCodeView;

  @NonNull
  public final Button createAgentBtn;

  /**
   * Typed as the Material TextInputEditText, so a plain EditText under this id fails the cast in
   * bind.
   */
  @NonNull
  public final TextInputEditText customerId;

  @NonNull
  public final Button fastLoginBtn;

  @NonNull
  public final ProgressBar fastLoginProgress;

  @NonNull
  public final Button googleLoginBtn;

  @NonNull
  public final ProgressBar googleLoginProgress;

  @NonNull
  public final LinearLayout inputParent;

  /**
   * line1 and line2 are kept as plain Views, so any view class under these ids is accepted.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout lineView;

  @NonNull
  public final FrameLayout loginBtn;

  @NonNull
  public final ImageView loginBtnImg;

  @NonNull
  public final LinearLayout loginBtnLl;

  @NonNull
  public final TextView loginBtnText;

  @NonNull
  public final Button loginBtnWhatsapp;

  @NonNull
  public final LinearLayout loginParent;

  @NonNull
  public final ProgressBar loginProgress;

  /**
   * Nested binding whose root is itself the footer TextView.
   */
  @NonNull
  public final LayoutNewAppFooterBinding newAppFooterView;

  @NonNull
  public final TextView orTv;

  @NonNull
  public final TextInputLayout phoneHint;

  @NonNull
  public final Button streamerLoginBtn;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final Button trueCallerLoginBtn;

  @NonNull
  public final LinearLayout userLoginButtons;

  @NonNull
  public final LinearLayout vitokLoginParent;

  /**
   * Stores each view exactly as passed and checks nothing, so the null checks in bind are what
   * make the NonNull marks hold.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button agentLoginBtn,
      @NonNull TextView appNameTv, @NonNull EditText ccpPhone, @NonNull LayoutCountryCodeBinding
      countryCodeView, @NonNull Button createAgentBtn, @NonNull TextInputEditText customerId,
      @NonNull Button fastLoginBtn, @NonNull ProgressBar fastLoginProgress, @NonNull Button
      googleLoginBtn, @NonNull ProgressBar googleLoginProgress, @NonNull LinearLayout inputParent,
      @NonNull View line1, @NonNull View line2, @NonNull LinearLayout lineView, @NonNull FrameLayout
      loginBtn, @NonNull ImageView loginBtnImg, @NonNull LinearLayout loginBtnLl, @NonNull TextView
      loginBtnText, @NonNull Button loginBtnWhatsapp, @NonNull LinearLayout loginParent, @NonNull
      ProgressBar loginProgress, @NonNull LayoutNewAppFooterBinding newAppFooterView, @NonNull
      TextView orTv, @NonNull TextInputLayout phoneHint, @NonNull Button streamerLoginBtn, @NonNull
      CheckBox termsCheckbox, @NonNull Button trueCallerLoginBtn, @NonNull LinearLayout
      userLoginButtons, @NonNull LinearLayout vitokLoginParent) {
    this.rootView = rootView;
    this.agentLoginBtn = agentLoginBtn;
    this.appNameTv = appNameTv;
    this.ccpPhone = ccpPhone;
    this.countryCodeView = countryCodeView;
    this.createAgentBtn = createAgentBtn;
    this.customerId = customerId;
    this.fastLoginBtn = fastLoginBtn;
    this.fastLoginProgress = fastLoginProgress;
    this.googleLoginBtn = googleLoginBtn;
    this.googleLoginProgress = googleLoginProgress;
    this.inputParent = inputParent;
    this.line1 = line1;
    this.line2 = line2;
    this.lineView = lineView;
    this.loginBtn = loginBtn;
    this.loginBtnImg = loginBtnImg;
    this.loginBtnLl = loginBtnLl;
    this.loginBtnText = loginBtnText;
    this.loginBtnWhatsapp = loginBtnWhatsapp;
    this.loginParent = loginParent;
    this.loginProgress = loginProgress;
    this.newAppFooterView = newAppFooterView;
    this.orTv = orTv;
    this.phoneHint = phoneHint;
    this.streamerLoginBtn = streamerLoginBtn;
    this.termsCheckbox = termsCheckbox;
    this.trueCallerLoginBtn = trueCallerLoginBtn;
    this.userLoginButtons = userLoginButtons;
    this.vitokLoginParent = vitokLoginParent;
  }

  /**
   * Answers the same ScrollView on every call; it is the whole layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's layout_
   * attributes are dropped for want of a parent to resolve them against.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only lends its layout
    // params; the tree is added by hand just below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout lacking any required id fails here and no binding
    // is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // A labeled block: every null lookup breaks out past the return to the throw at the end; the
    // return is reached only when all 29 lookups found a view.
    missingId: {
      id = R.id.agentLoginBtn;
      // findChildViewById searches the children of rootView, not rootView itself, and the result
      // is cast to Button on assignment: a view of the wrong class under this id throws
      // ClassCastException instead of the missing-view error.
      Button agentLoginBtn = ViewBindings.findChildViewById(rootView, id);
      // E.g. with agentLoginBtn absent, id is still R.id.agentLoginBtn, no other id is looked up,
      // and the message names agentLoginBtn.
      if (agentLoginBtn == null) {
        break missingId;
      }

      id = R.id.appNameTv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.ccpPhone;
      EditText ccpPhone = ViewBindings.findChildViewById(rootView, id);
      if (ccpPhone == null) {
        break missingId;
      }

      id = R.id.countryCodeView;
      // Taken as a plain View because it is bound again below by its own binding, whose bind
      // checks ivFlag and tvCode and can throw for those instead.
      View countryCodeView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeView == null) {
        break missingId;
      }
      LayoutCountryCodeBinding binding_countryCodeView =
          LayoutCountryCodeBinding.bind(countryCodeView);

      id = R.id.createAgentBtn;
      Button createAgentBtn = ViewBindings.findChildViewById(rootView, id);
      if (createAgentBtn == null) {
        break missingId;
      }

      id = R.id.customerId;
      TextInputEditText customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.fastLoginBtn;
      Button fastLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginBtn == null) {
        break missingId;
      }

      id = R.id.fastLoginProgress;
      ProgressBar fastLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginProgress == null) {
        break missingId;
      }

      id = R.id.googleLoginBtn;
      Button googleLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginBtn == null) {
        break missingId;
      }

      id = R.id.googleLoginProgress;
      ProgressBar googleLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginProgress == null) {
        break missingId;
      }

      id = R.id.inputParent;
      LinearLayout inputParent = ViewBindings.findChildViewById(rootView, id);
      if (inputParent == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.lineView;
      LinearLayout lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      // loginBtn must be a FrameLayout; a Button under this id would fail the cast.
      FrameLayout loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginBtnImg;
      ImageView loginBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnImg == null) {
        break missingId;
      }

      id = R.id.loginBtnLl;
      LinearLayout loginBtnLl = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLl == null) {
        break missingId;
      }

      id = R.id.loginBtnText;
      TextView loginBtnText = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnText == null) {
        break missingId;
      }

      id = R.id.loginBtnWhatsapp;
      Button loginBtnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnWhatsapp == null) {
        break missingId;
      }

      id = R.id.loginParent;
      LinearLayout loginParent = ViewBindings.findChildViewById(rootView, id);
      if (loginParent == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.newAppFooterView;
      // Plain View here too; the footer's bind only casts it to TextView, so the view under this
      // id must be a TextView.
      View newAppFooterView = ViewBindings.findChildViewById(rootView, id);
      if (newAppFooterView == null) {
        break missingId;
      }
      LayoutNewAppFooterBinding binding_newAppFooterView =
          LayoutNewAppFooterBinding.bind(newAppFooterView);

      id = R.id.orTv;
      TextView orTv = ViewBindings.findChildViewById(rootView, id);
      if (orTv == null) {
        break missingId;
      }

      id = R.id.phoneHint;
      TextInputLayout phoneHint = ViewBindings.findChildViewById(rootView, id);
      if (phoneHint == null) {
        break missingId;
      }

      id = R.id.streamerLoginBtn;
      Button streamerLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (streamerLoginBtn == null) {
        break missingId;
      }

      id = R.id.termsCheckbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.trueCallerLoginBtn;
      Button trueCallerLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (trueCallerLoginBtn == null) {
        break missingId;
      }

      id = R.id.userLoginButtons;
      LinearLayout userLoginButtons = ViewBindings.findChildViewById(rootView, id);
      if (userLoginButtons == null) {
        break missingId;
      }

      id = R.id.vitokLoginParent;
      LinearLayout vitokLoginParent = ViewBindings.findChildViewById(rootView, id);
      if (vitokLoginParent == null) {
        break missingId;
      }

      // Every id was found; only now is rootView cast to ScrollView, so a wrong root type shows up
      // after all lookups succeed.
      return new ActivityLoginBinding((ScrollView) rootView, agentLoginBtn, appNameTv, ccpPhone,
          binding_countryCodeView, createAgentBtn, customerId, fastLoginBtn, fastLoginProgress,
          googleLoginBtn, googleLoginProgress, inputParent, line1, line2, lineView, loginBtn,
          loginBtnImg, loginBtnLl, loginBtnText, loginBtnWhatsapp, loginParent, loginProgress,
          binding_newAppFooterView, orTv, phoneHint, streamerLoginBtn, termsCheckbox,
          trueCallerLoginBtn, userLoginButtons, vitokLoginParent);
    }
    // Turns the numeric id into its full resource name, such as app.taltavan:id/orTv, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in NullPointerException, never in a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
