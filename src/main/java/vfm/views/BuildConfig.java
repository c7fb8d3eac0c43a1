package vfm.views;

/**
 * 包编译信息文件.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vfm.views";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "2.8.3";
}
