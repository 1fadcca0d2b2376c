// Stand-in for the TikTok business SDK (an analytics service that no registry serves): it keeps
// the identity it is given and sends nothing.
package com.tiktok;

public class TikTokBusinessSdk {
  private static String[] identity;

  public static void identify(String externalId, String externalUserName, String phoneNumber,
      String email) {
    identity = new String[] {externalId, externalUserName, phoneNumber, email};
  }

  /** The last identity given: external id, user name, phone number, email. */
  public static String[] getIdentity() {
    return identity;
  }
}
