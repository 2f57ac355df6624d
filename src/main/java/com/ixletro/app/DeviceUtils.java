/*
 * Collects device and app facts on Android: a device ID, the status bar height, the version name,
 * keyboard state, permission and process checks, and screen size. requestDeviceId chains stages in
 * which each passes a non-empty ID straight through and otherwise tries the next source, ending
 * with a random UUID. The stored device ID and the status bar height are cached in static fields,
 * so later calls skip the lookup. Several helpers read the application context from AppContext, so
 * AppContext.init must run first.
 */
package com.ixletro.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import java.io.FileInputStream;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class DeviceUtils {

	/**
	 * A value of 0 means not read yet. It is set to -1 while reading and stays -1 if the resource
	 * is missing, so the next call tries again; a positive value is returned from cache.
	 */
	private static int statusBarHeight;
	/**
	 * Starts empty, so the first getDeviceId reads preferences; if the stored value is empty too,
	 * every call reads preferences again.
	 */
	private static String cachedDeviceId = "";
	private static String cachedMacAddress = "";

	/**
	 * Returns the "device_id" value from the "_device_keep_" preferences file and caches it once
	 * it is non-empty.
	 */
	public static String getDeviceId() {
		if (CommonUtils.isEmpty(cachedDeviceId))
			cachedDeviceId = new DeviceIdStore().getStoredDeviceId();

		return cachedDeviceId;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static Observable<String> requestDeviceId(final FragmentActivity activity) {
		// A denied READ_PHONE_STATE permission gives an empty string, so the chain moves on to the
		// MAC and ID fallbacks. The sources are tried in order: IMEI, MD5 of the sysfs MAC, MD5 of
		// the Wi-Fi connection MAC, ANDROID_ID, then a random UUID. Integer.MAX_VALUE is the
		// flatMap concurrency limit.
		return new RxPermissions(activity).request(new String[]{Manifest.permission.READ_PHONE_STATE}).map(granted -> {
			String imei = "";
			if (granted) {
				TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephony.getDeviceId();
			}
			return imei;
		}).flatMap(DeviceUtils::getDeviceFromImei, Integer.MAX_VALUE).flatMap(s ->
				getDeviceFromLocalMac(activity, s), Integer.MAX_VALUE).flatMap(s ->
				getDeviceFromConnectMac(activity, s), Integer.MAX_VALUE).flatMap(DeviceUtils::getDeviceFromAndroidId,
				Integer.MAX_VALUE);
	}


	/**
	 * A non-empty ID from the IMEI stage is emitted unchanged; otherwise it falls back to the MD5
	 * of the MAC read from sysfs.
	 */
	private static ObservableSource<String> getDeviceFromImei(String s) throws Exception {
		Log2.logChunked("get Device from IMEI " + s);
		if (!CommonUtils.isEmpty(s))
			return Observable.just(s);
		String mac = readMacAddress();
		// an unreadable MAC passes on empty so the later fallbacks get their turn
		return Observable.just(CommonUtils.isEmpty(mac) ? "" : Md5Utils.md5(mac));
	}

	private static ObservableSource<String> getDeviceFromLocalMac(final FragmentActivity activity, String s) throws Exception {
		Log2.logChunked("get Device from LocalMacAddress " + s);
		if (!CommonUtils.isEmpty(s))
			return Observable.just(s);
		// Asks for ACCESS_WIFI_STATE, and when it is granted hashes the MAC from the current Wi-Fi
		// connection info; a denial or missing info emits an empty string.
		return new RxPermissions(activity).request(new String[]{Manifest.permission.ACCESS_WIFI_STATE}).map(granted -> {
			String mac = "";
			if (granted) {
				WifiManager wifi = (WifiManager) activity.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null)
					mac = Md5Utils.md5(info.getMacAddress());
			}
			return mac;
		});
	}

	private static ObservableSource<String> getDeviceFromConnectMac(final FragmentActivity activity, String s) throws Exception {
		Log2.logChunked("get Device from ConnectMacAddress " + s);
		if (!CommonUtils.isEmpty(s))
			return Observable.just(s);
		// Reads the ANDROID_ID key through Settings.System when the earlier stages all produced
		// empty strings.
		return Observable.just(Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static ObservableSource<String> getDeviceFromAndroidId(String s) throws Exception {
		Log2.logChunked("get Device from ANDROID_ID " + s);
		if (!CommonUtils.isEmpty(s))
			return Observable.just(s);
		// This is the last stage, so its result is never empty: each call that reaches it makes a
		// fresh random UUID, and the value is logged before it is emitted.
		return Observable.just(UUID.randomUUID().toString()).doOnNext(DeviceUtils::logDeviceUuid);
	}

	private static void logDeviceUuid(String s) throws Exception {
		Log2.logChunked("get Device from UUID " + s);
	}

	// Reads the MAC address from sysfs: eth0 first, wlan0 only if eth0 cannot be opened or read
	private static String readMacAddress() {
		String mac = null;
		try {
			FileInputStream in = new FileInputStream("sys/class/net/eth0/address");
			// One read of up to 8192 bytes; a read returning 0 or -1 leaves mac null.
			byte[] buffer = new byte[8192];
			int len = in.read(buffer);
			if (len > 0)
				mac = new String(buffer, 0, len, "utf-8");
			// When eth0 opens but yields no bytes, this returns empty without trying wlan0; only
			// an exception switches to wlan0.
			if (mac == null) {
				in.close();
				return "";
			}
			in.close();
		} catch (Exception e) {
			try {
				FileInputStream in = new FileInputStream("sys/class/net/wlan0/address");
				byte[] buffer = new byte[8192];
				int len = in.read(buffer);
				if (len > 0)
					mac = new String(buffer, 0, len, "utf-8");
				in.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (mac == null)
			return "";
		// Trim strips the trailing newline that sysfs address files end with.
		return mac.trim();
	}


	public static int readStatusBarHeight(Context context) {
		if (statusBarHeight > 0)
			return statusBarHeight;

		// If the "status_bar_height" dimen is absent, id stays 0 and the method returns -1.
		statusBarHeight = -1;
		int id = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (id > 0)
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(id);

		return statusBarHeight;
	}

	/**
	 * Uses the application context from AppContext, so it needs AppContext.init first.
	 */
	public static int getStatusBarHeight() {
		return readStatusBarHeight(AppContext.getInstance().getAppContext());
	}

	/**
	 * Returns an empty string if the package cannot be found.
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			PackageInfo pi = AppContext.getInstance().getAppContext().getPackageManager()
					.getPackageInfo(AppContext.getInstance().getAppContext().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void hideKeyboard(View view) {
		if (view == null) return;

		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only while the input method reports itself active; flag 0 hides whether the
		// keyboard was shown implicitly or explicitly.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0); //强制隐藏键盘
	}

	public static boolean isKeyboardActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	public static boolean hasPermission(Context context,String permission){
		// Asks PackageManager about this app's own package, so it reflects what has been granted
		// to the app.
		return context.getPackageManager().checkPermission(permission,context.getPackageName())== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Finds this pid among the running app processes and treats it as the main process when its
	 * name equals the package name. For example, a process named "<package>:remote" gives false.
	 * If the pid is not listed, the result is false.
	 */
	public static boolean isMainProcess(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return context.getApplicationInfo().packageName.equals(appProcess.processName);
			}
		}
		return false;
	}

	/**
	 * Reads the default display's metrics in pixels; getScreenHeight below works the same way for
	 * the height.
	 */
	public static int getScreenWidth() {
		Context context = AppContext.getInstance().getAppContext();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		Context context = AppContext.getInstance().getAppContext();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Reads the device ID from the "_device_keep_" preferences file.
	 */
	static final class DeviceIdStore extends BasePrefs {

		DeviceIdStore() {
			super("_device_keep_");
		}

		public final String getStoredDeviceId() {
			return store.preferences.getString("device_id", "");
		}
	}
}
