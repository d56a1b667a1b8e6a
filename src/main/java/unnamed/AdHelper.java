package unnamed;

import android.content.Context;

public final class AdHelper {

  public static AdManager adManager;

  public static boolean showAd(String tag, Context context) {
    // Passes the application context rather than the caller's context.
    return adManager.showAd(tag, context.getApplicationContext());
  }

  public static String getVersion() {
    return "1.2.0-Startapp";
  }

  public static boolean isAdReady() {
    return adManager.isAdReady();
  }

  static {
    // Created when the class loads, so adManager is set before any static method runs.
    adManager = new AdManager();
  }
}
