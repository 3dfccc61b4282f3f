package tw.com.gartavan.app.scss19.iSmartapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "tw.com.gartavan.app.scss19.advantech.VGHTaichung";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "VGHTaichung";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.0.34";
}
