/*
 * Emulator heuristics, each a separate static check that the caller combines. They compare
 * telephony identifiers with fixed lists, test Build properties, look for known device files, and
 * search text read from /proc. The telephony checks catch every exception and return false, so a
 * missing permission or service reads as no emulator; the file checks treat an absent or
 * unreadable file as empty.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The checks behind Utils.isEmulator. Each answers false when it cannot look (no permission, no
 * file).
 */
public class FindEmulator {

	private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};
	private static final String[] KNOWN_IMSI = {"310260000000000"};
	private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
	private static final String[] KNOWN_QEMU_DRIVERS = {"goldfish"};
	private static final String[] KNOWN_QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
	private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * A null value never matches, and the comparison ignores case.
	 */
	private static boolean isOneOf(String value, String[] known) {
		if (value == null) {
			return false;
		}
		for (String k : known) {
			if (k.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean anyExists(String[] paths) {
		for (String p : paths) {
			if (new File(p).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasKnownDeviceId(Context context) {
		// getDeviceId needs the phone-state permission; the SecurityException thrown without it,
		// or a null TelephonyManager, lands in the catch and yields false.
		try {
			return isOneOf(telephony(context).getDeviceId(), KNOWN_DEVICE_IDS);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean hasKnownImsi(Context context) {
		try {
			return isOneOf(telephony(context).getSubscriberId(), KNOWN_IMSI);
		} catch (Exception e) {
			return false;
		}
	}

	/** The stock emulator's phone numbers 15555215554 to 15555215584 (even endings). */
	public static boolean hasKnownPhoneNumber(Context context) {
		try {
			String number = telephony(context).getLine1Number();
			if (number == null || !number.startsWith("155552155")) {
				return false;
			}
			// Example: "15555215554" gives end 54, length 11 and an even ending, so true;
			// "15555215555" ends odd, so false; "155552155" leaves an empty substring, parseInt
			// throws and the catch returns false; "155552155054" parses to 54 but fails the length
			// test.
			int end = Integer.parseInt(number.substring(9));
			return number.length() == 11 && end >= 54 && end <= 84 && end % 2 == 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean hasEmulatorBuild(Context context) {
		// True when any single test matches; the brand and device tests count only when both start
		// with generic.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
	}

	public static boolean hasPipes() {
		return anyExists(KNOWN_PIPES);
	}

	public static boolean hasQEmuFiles() {
		return anyExists(KNOWN_QEMU_FILES);
	}

	public static boolean hasGenyFiles() {
		return anyExists(KNOWN_GENY_FILES);
	}

	/** The tty driver list names the emulator's goldfish driver. */
	public static boolean hasQEmuDrivers() {
		// Reads /proc/cpuinfo as well as the driver list; an unreadable file gives an empty
		// string, which contains no driver name.
		for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
			String text = readFile(path);
			for (String driver : KNOWN_QEMU_DRIVERS) {
				if (text.contains(driver)) {
					return true;
				}
			}
		}
		return false;
	}

	/** adbd listens on TCP 5555 (hex 15B3) on an emulator, where a device uses USB. */
	public static boolean hasEmulatorAdb() {
		for (String line : readFile("/proc/net/tcp").split("\n")) {
			// The columns are slot, local address, remote address and state; state 0A means
			// listening. The header row, and the empty text of an unreadable file, fail the length
			// or address test and are skipped.
			String[] cols = line.trim().split("\\s+");
			if (cols.length > 3 && cols[1].endsWith(":15B3") && "0A".equals(cols[3])) {
				return true;
			}
		}
		return false;
	}

	private static String readFile(String path) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline; after a read error, the text read so far is
				// returned.
				sb.append(line).append('\n');
			}
		} catch (Exception ignored) {
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception ignored) {
			}
		}
		return sb.toString();
	}
}
