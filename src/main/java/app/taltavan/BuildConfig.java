package app.taltavan;

/**
 * Build identity, as the Android build generates it for this flavor.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "app.taltavan";
  public static final String FLAVOR = "taltavan";
}
