package uni.UNI0B0B40D;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "uni.UNI0B0B40D";
	public static final String BUILD_TYPE = "release";
	public static final String UTSVersion = "32443744333543";
	public static final int VERSION_CODE = 1440;
	public static final String VERSION_NAME = "1.4.4";
	public static final String OAK = "YOUR_OAK";
}
