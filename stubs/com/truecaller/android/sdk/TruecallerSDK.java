// Stand-in for the Truecaller SDK (a sign-in service that no registry serves). There is no
// Truecaller app here, so the SDK always reports itself not usable and shares no profile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

public class TruecallerSDK {
  private static TruecallerSDK instance = new TruecallerSDK();

  public static void init(TruecallerSdkScope scope) {
    instance = new TruecallerSDK();
  }

  public static TruecallerSDK getInstance() {
    return instance;
  }

  public static void clear() {
    instance = new TruecallerSDK();
  }

  public boolean isUsable() {
    return false;
  }

  public void getUserProfile(FragmentActivity activity) {
    throw new IllegalStateException("Truecaller is not available");
  }

  public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode,
      Intent data) {
    return false;
  }
}
