/*
 * Shared static settings: a default 240 by 320 screen size, plus the store, app and privacy links.
 */
package moving;

public final class AppConfig {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static String appStoreUrl = Midlet.App_Store;
    public static String appId = Midlet.App_ID;
    public static String privacyPolicyUrl = "http://www.studio.example/privacy-policy.html";
}
