// Stand-in for the Truecaller SDK (a sign-in service that no registry serves): the callback.
package com.truecaller.android.sdk;

public interface ITrueCallback {
  void onSuccessProfileShared(TrueProfile trueProfile);

  void onFailureProfileShared(TrueError trueError);

  void onVerificationRequired(TrueError trueError);
}
