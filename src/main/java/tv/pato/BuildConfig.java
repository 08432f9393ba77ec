package tv.pato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.pato";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.10";
  // The streaming server; the stand-in in stubs/server listens here.
  public static final String SERVER_URL = "http://localhost:8377/";
}
