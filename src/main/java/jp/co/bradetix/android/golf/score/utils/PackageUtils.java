package jp.co.bradetix.android.golf.score.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * The type Package utils.
 */
public final class PackageUtils {

	/**
	 * DOT Sign.
	 */
	private static final String DOT_SIGN = "\\.";

	/**
	 * Instantiates a new Package utils.
	 */
	private PackageUtils() {
	}

	/**
	 * App is installed or not, this example how to check installed app
	 *
	 * @param context     the context
	 * @param packageName the package name
	 */
	public static boolean appInstalledOrNot(Context context, String packageName) {
		// A null context or package name gives false without querying the package manager.
		if (context != null && packageName != null) {
			PackageManager pm = context.getPackageManager();
			try {
				// Throws NameNotFoundException when the package is not installed, which maps to
				// false.
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Compare value.
	 *
	 * @param curVersion the cur version
	 * @param lesVersion the les version
	 * @return the boolean
	 */
	private static boolean compareValue(String[] curVersion, String[] lesVersion) {
		// True when curVersion is equal to or newer than lesVersion, comparing the first, second
		// and third parts in turn. For example, "2.1.0" against "2.0.9" is true, and equal
		// versions are true. Fewer than three parts gives false through the caught exception, and
		// parts past the third are ignored.
		try {
			int curMajor = Utilities.getInstance().tryParseInt(curVersion[0]);
			int lesMajor = Utilities.getInstance().tryParseInt(lesVersion[0]);
			int curMinor = Utilities.getInstance().tryParseInt(curVersion[1]);
			int lesMinor = Utilities.getInstance().tryParseInt(lesVersion[1]);
			int curPatch = Utilities.getInstance().tryParseInt(curVersion[2]);
			int lesPatch = Utilities.getInstance().tryParseInt(lesVersion[2]);
			if (curMajor > lesMajor) {
				return true;

			} else if (curMajor == lesMajor)
				if (curMinor > lesMinor) {
					return true;
				} else if (curMinor == lesMinor)
					if (curPatch >= lesPatch) {
						return true;
					}
		} catch (ArrayIndexOutOfBoundsException ae) {
		}
		return false;
	}

	/**
	 * Conpare version name boolean.
	 *
	 * @param smallerVersion    the min you want get smallerVersion version Name < curVersion
	 * @param curVersion the cur version1
	 * @param largerVersion   the you want get largerVersion version Name > curVersion
	 * @return the boolean
	 */
	public static boolean conpareVersionName(String smallerVersion, String curVersion, String largerVersion) {

		// True only when smallerVersion <= curVersion <= largerVersion, with both ends inclusive.
		// Any argument without a dot gives false.
		if (smallerVersion != null && curVersion != null && largerVersion != null) {

			String[] smallerVersionA = splitContent(smallerVersion);
			String[] curVersionA = splitContent(curVersion);
			String[] largerVersionA = splitContent(largerVersion);
			if (smallerVersionA != null && curVersionA != null && largerVersionA != null) {
				if (compareValue(curVersionA, smallerVersionA)  && compareValue(largerVersionA, curVersionA)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check the link of web is support or not
	 *
	 * @param context     the context
	 * @param appName the App Package scheme
	 * @param packageName   the App Package name
	 * @param linkWebStore the Link Web store when you are not installed this app
	 */
	public static void lauchAppInstallOrWeb(Context context, String appName, String packageName, String linkWebStore) {
		if (packageName != null && context != null) {
			String scheme = appName;

			// This is null when the package is not installed or has no launcher activity; the
			// store link opens instead.
			Intent sIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			try {
				if (sIntent == null) {
					Utilities.openURL(context,linkWebStore);
				} else {
					try {
						// appName is parsed as an intent: URI. Adding the browsable category and
						// clearing the component means only activities accepting browsable intents
						// can match, not a component named in the URI.
						Intent intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						// If no activity matches, the launch is dropped with no log.
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {

						}
					} catch (URISyntaxException ex) {

						Logger.w("Browser response", "Bad URI " + scheme + ": " + ex.getMessage());
					}
				}
			} catch (ActivityNotFoundException anfe) {
				// Hmm... market itself not found?
				Logger.e("ERROR","Google Play Market not found!");
			}
		}
	}


	/**
	 * Split string array.
	 *
	 * @param stringVersion the string version
	 * @return the string [ ]
	 */
	private static String[] splitContent(String stringVersion) {
		if (stringVersion == null) {
			return null;
		} else if (!stringVersion.contains(".")) {
			return null;
		} else {
			// split takes a regex, so the dot is escaped. For example, "1.2.3" gives {"1", "2",
			// "3"}.
			return stringVersion.split(DOT_SIGN);
		}
	}

	/**
	 * Run another app if you get package name of other app
	 *
	 * @param context     the context
	 * @param appName the App Package scheme
	 * @param packageName   the App Package name
	 */
	public static void startNewActivity(Context context, String appName, String packageName) {
		if (packageName != null && context != null) {
			String scheme = appName;

			Intent sIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			try {
				// When the app is not installed, its market details page opens. If nothing handles
				// market: links, the outer catch logs it.
				if (sIntent == null) {
					// Bring user to the market or let them choose an app?
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Required when the context is not an Activity, since starting an activity
					// from such a context needs a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id=" + packageName));
					context.startActivity(intent);
				} else {
					try {
						// Uses the same intent handling as lauchAppInstallOrWeb.
						Intent intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {

						}
					} catch (URISyntaxException ex) {

						Logger.w("Browser", "Bad URI " + scheme + ": " + ex.getMessage());
					}
				}
			} catch (ActivityNotFoundException anfe) {
				// Hmm... market itself not found?
				Logger.e("ERROR","Google Play Market not found!");
			}
		}
	}
}
