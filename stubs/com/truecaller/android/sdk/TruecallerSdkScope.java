// Stand-in for the Truecaller SDK (a sign-in service that no registry serves): the SDK's
// settings. The builder takes the options the app sets and keeps only the callback.
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {
  final ITrueCallback callback;

  TruecallerSdkScope(ITrueCallback callback) {
    this.callback = callback;
  }

  public static class Builder {
    private final ITrueCallback callback;

    public Builder(Context context, ITrueCallback callback) {
      this.callback = callback;
    }

    public Builder consentMode(int value) { return this; }

    public Builder buttonColor(int value) { return this; }

    public Builder buttonTextColor(int value) { return this; }

    public Builder loginTextPrefix(int value) { return this; }

    public Builder loginTextSuffix(int value) { return this; }

    public Builder ctaTextPrefix(int value) { return this; }

    public Builder buttonShapeOptions(int value) { return this; }

    public Builder privacyPolicyUrl(String value) { return this; }

    public Builder termsOfServiceUrl(String value) { return this; }

    public Builder footerType(int value) { return this; }

    public Builder consentTitleOption(int value) { return this; }

    public Builder sdkOptions(int value) { return this; }

    public TruecallerSdkScope build() {
      return new TruecallerSdkScope(callback);
    }
  }
}
