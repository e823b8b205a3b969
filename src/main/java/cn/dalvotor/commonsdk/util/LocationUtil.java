/*
 * Picks the freshest cached location from the enabled providers without requesting a new fix.
 */
package cn.dalvotor.commonsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class LocationUtil {

	/**
	 * The newest last-known location of the enabled providers; null without a location permission
	 * or without any fix.
	 */
	public static Location getLocations(Context context) {
		// Either the fine or the coarse permission is enough; null is returned only when both are
		// missing.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			// Keeps the fix with the larger time; on equal times the earlier provider wins.
			// Example: a gps fix at 1000 ms and a network fix at 2000 ms yield the network fix.
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}
}
