// Stand-in for Firebase Analytics, which disables itself without a Firebase project's
// google_app_id (this build has none): it keeps the events it is given and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
  private final List<String> events = new ArrayList<>();

  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  public void logEvent(String name, Bundle params) {
    events.add(name);
  }

  /** The names of the events logged so far. */
  public List<String> getLoggedEvents() {
    return events;
  }
}
