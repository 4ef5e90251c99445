package emoji.keyboard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gold.android.theme.go.emojikeyboard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Gold";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
}
