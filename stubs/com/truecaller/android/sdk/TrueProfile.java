// Stand-in for the Truecaller SDK (a sign-in service that no registry serves): a shared profile.
package com.truecaller.android.sdk;

public class TrueProfile {
  public String payload;
  public String signature;
  public String signatureAlgorithm;
}
