/*
 * Keeps one AdManager created at class load and forwards activation, using the application
 * context, and status checks to it.
 */
package unnamed;

import android.content.Context;

public final class AdHelper {

  public static AdManager adManager;

  public static boolean activate(String version, Context context) {
    return adManager.activate(version, context.getApplicationContext());
  }

  public static String getVersion() {
    return "1.2.0-Startapp";
  }

  public static boolean isActive() {
    return adManager.isActive();
  }

  static {
    adManager = new AdManager();
  }
}
