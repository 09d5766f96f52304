/*
 * Forwards each location update to its LocationTracker, and flips the tracker's hasFix flag with a
 * short toast when a provider is turned off or on; status changes are ignored.
 */
package sama.framework.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import sama.framework.app.AppViewer;

class LocationListenerImpl implements LocationListener {

    final LocationTracker owner;

    LocationListenerImpl(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(AppViewer.rootActivity.getApplicationContext(), "Gps غیر فعال", Toast.LENGTH_SHORT).show();
        // This clears hasFix even if the other provider keeps delivering; that provider's next
        // update sets it again.
        owner.hasFix = false;
    }

    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(AppViewer.rootActivity.getApplicationContext(), "Gps فعال", Toast.LENGTH_SHORT).show();
        owner.hasFix = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
