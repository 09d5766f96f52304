/*
 * Keeps one lazily created tracker that holds the latest latitude, longitude and a hasFix flag.
 * start() gets the LocationManager from the root activity and registers one shared listener with
 * each enabled network or GPS provider, for updates every 1000 ms at any distance. It then seeds
 * the values from the last known location. refresh() and loadLastKnownLocation() do nothing until
 * start() has set the manager.
 */
package sama.framework.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import sama.framework.app.AppViewer;

public class LocationTracker {
    private static LocationTracker instance;

	private LocationManager locationManager;
	private LocationListener listener;
	
	public boolean hasFix = false;

	public double latitude, longitude;

	/**
	 * Return singleton instance.
	 */
	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}
	
	/**
	 * A null location clears hasFix but keeps the previous coordinates.
	 */
	public void updateLocation(Location location){
		if (location != null){
			hasFix = true;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else  {
			hasFix = false;
		}
	}
	
	private boolean gpsEnabled, networkEnabled;

	public void start() {
		try {
			locationManager = (LocationManager) AppViewer.rootActivity
					.getSystemService(Context.LOCATION_SERVICE);
			final long MIN_DISTANCE_FOR_UPDATE = 0;
			final long MIN_TIME_FOR_UPDATE = 1000;

			// get GPS status
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// get network status
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			if (listener == null) {
				listener = new LocationListenerImpl(this);
			} 

			// With both providers off nothing is registered, yet the last known location is still
			// read.
			if (gpsEnabled || networkEnabled) {
				if (networkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE,
							listener);
					
					Log.d("Network", "Network");
				}

				if (gpsEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, MIN_TIME_FOR_UPDATE,
							MIN_DISTANCE_FOR_UPDATE, listener);
					
					Log.d("GPS Enabled", "GPS Enabled");
				}
			}

			loadLastKnownLocation();
		} catch (Exception e) {
			// Errors are shown as a message on the current portlet, or dropped when there is no
			// portlet.
			if(AppViewer.getInstance().getCurrentPortlet() != null)
				AppViewer.getInstance().getCurrentPortlet().showMessage(e.getMessage());
		}
	}

	public void refresh() {
		loadLastKnownLocation();
		// Without a fix the coordinates become 0,0 here, unlike updateLocation, which keeps the
		// old ones.
		if (!hasFix) {
			latitude = 0;
			longitude = 0;
		}
	}

	/*
	 * (Re)load last known location.
	 */
	public void loadLastKnownLocation() {
		try {
			if (locationManager != null) {
				Criteria criteria = new Criteria();
				// This indicates that we want high accuracy
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				String provider = locationManager.getBestProvider(criteria,
						true);

				updateLocation(locationManager.getLastKnownLocation(provider));
			}
		} catch (Exception e) {
			// Any failure clears hasFix and leaves the coordinates unchanged.
			hasFix = false;
		}
	}	
}
