/*
 * Wraps the Android LocationManager to keep the device's latest position and pass it to native
 * code. The constructor and setInitialPosition seed the position from the last known network and
 * GPS fixes. registerSensors subscribes this object to both providers. Each fix delivered to
 * onLocationChanged updates the current latitude, longitude, altitude and accuracy, and is pushed
 * to native code as a three-element array of latitude, longitude and altitude. Distance and
 * bearings to a settable destination are computed with Location.distanceBetween into dist_results,
 * which the distance and bearing getters read. An optional loop listener receives each fix.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ARMediaLocationUnityManager implements LocationListener
{
	/**
	 * Set once through setInitLocationLoopListener; called from setInitialPosition and
	 * onLocationChanged.
	 */
	private IARMediaLocationTrackerLoopListener listener = null;
	
	private LocationManager mLocationManager;
	private Activity act;
	
    private double current_lat;
    private double current_lng;
    private double current_alt;
    private float current_accuracy;
    
    private double dest_lat;
    private double dest_lng;
    
    /**
     * Filled by Location.distanceBetween with the distance in meters at 0, the initial bearing at
     * 1 and the final bearing at 2, in degrees. All three are zero until onLocationChanged or
     * calculateDistance runs.
     */
    private float dist_results[];


	private static final int LOCATION_UPDATE_TIMEOUT = 5000;// milliseconds


	//external functions
	private static native void nativeSetPosition(double[] location_matrix);
	private static native void nativeSetLocationTrackerStatus(boolean status);


	private static ARMediaLocationUnityManager instance = null;
	
public ARMediaLocationUnityManager(Activity ctx) {
        
	act = ctx;
	
    dist_results = new float[3];
    
    current_lat = 0.0;
    current_lng = 0.0;
    current_alt = 0.0;
    current_accuracy = 0.0f;
    
    dest_lat = 0.00001;
    dest_lng = 0.0001;
    
    mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	
	Location last_known_location = null;
	
	// Exceptions here, such as a SecurityException without location permission, are swallowed and
	// the fields keep their zero values.
	try {
		// Network is read first and GPS below, so when both providers have a fix, the GPS one is
		// what stays in the fields and is pushed last.
		last_known_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(last_known_location!=null) {
			
			current_lat = last_known_location.getLatitude();
			current_lng = last_known_location.getLongitude();
			current_alt = last_known_location.getAltitude();
			current_accuracy = last_known_location.getAccuracy();
				
			double position[] = new double[3];
			position[0] = current_lat;
			position[1] = current_lng;
			position[2] = current_alt;
			nativeSetPosition(position);
		}
		
	}
	catch(Exception e) {}
	
	
	try {
		
		// A disabled GPS only triggers the hint; the last known GPS fix is still read below.
		if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )){
		    // GPS is disabled.
		    Toast t = Toast.makeText(ctx, "Your GPS sensor seems to be OFF. We recommend to enable it", Toast.LENGTH_LONG);
		    t.setGravity(Gravity.CENTER, 0, 0);
		    t.show();
		}
		
		last_known_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(last_known_location!=null) {
			
			current_lat = last_known_location.getLatitude();
			current_lng = last_known_location.getLongitude();
			current_alt = last_known_location.getAltitude();
			current_accuracy = last_known_location.getAccuracy();
				
			double position[] = new double[3];
			position[0] = current_lat;
			position[1] = current_lng;
			position[2] = current_alt;
			nativeSetPosition(position);
		}
		
	}
	catch(Exception e) {
		// Any exception in the GPS step shows this second hint instead; fields already set by the
		// network step are kept.
		Toast t = Toast.makeText(ctx, "Your location sensors seems to be OFF. We recommend to enable it", Toast.LENGTH_LONG);
	    t.setGravity(Gravity.CENTER, 0, 0);
	    t.show();
	}
}

/**
 * Tries the network fix first, then any GPS fix while GPS is on. The listener is told at most
 * once, with the last fix found, and not at all if there is none.
 */
public void setInitialPosition()
{
	
	Location last_known_location = null;
	try {
			
		last_known_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(last_known_location!=null) {
				
				
				
			current_lat = last_known_location.getLatitude();
			current_lng = last_known_location.getLongitude();
			current_alt = last_known_location.getAltitude();
			current_accuracy = last_known_location.getAccuracy();
				
			double position[] = new double[3];
			position[0] = current_lat;
			position[1] = current_lng;
			position[2] = current_alt;
			nativeSetPosition(position);
		}
	}
	catch(Exception e) {}
		
	try {
		// GPS replaces the network fix only when the provider is enabled and has a fix. Otherwise
		// last_known_location still holds the network fix, and the block below stores and pushes
		// that same fix again.
		if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER ) && mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
		{
			last_known_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
	
	
		if(last_known_location!=null) {
			
			
		current_lat = last_known_location.getLatitude();
		current_lng = last_known_location.getLongitude();
		current_alt = last_known_location.getAltitude();
		current_accuracy = last_known_location.getAccuracy();
			
		double position[] = new double[3];
		position[0] = current_lat;
		position[1] = current_lng;
		position[2] = current_alt;
		nativeSetPosition(position);
		}
		
	}
	catch(Exception e) {
	}

	
	if(listener!= null && last_known_location != null)
		listener.trackerDidUpdateLocation(last_known_location);
}

public double getCurrent_lat(){
    return current_lat;
}


    public double getCurrent_lng(){
    return current_lng;
}

    public double getCurrent_alt(){
        return current_alt;
    }

    /**
     * The float accuracy is widened to double.
     */
    public double getCurrentAccuracy() {
        return current_accuracy;
    }
    
public double getDest_lat(){
    return dest_lat;
}
    
public void setDest_lat(double dest_lat){
    this.dest_lat = dest_lat;
}
    
public double getDest_lng(){
    return dest_lng;
}
    
public void setDest_lng(double dest_lng){
    this.dest_lng = dest_lng;
}

public void onLocationChanged(Location loc) {

	// The listener runs before the fields change, so getters called inside it still return the
	// previous fix.
	if(listener!= null)
		listener.trackerDidUpdateLocation(loc);
    
    current_lat = loc.getLatitude();
    current_lng = loc.getLongitude();
    current_alt = loc.getAltitude();
    current_accuracy = loc.getAccuracy();
    
    //native
    double position[] = new double[3];
    position[0] = current_lat;
    position[1] = current_lng;
    position[2] = current_alt;
    nativeSetPosition(position);
    

    // Recomputed on every fix against the current destination, so getDistanceFromDestination
    // follows the device as it moves.
    Location.distanceBetween(current_lat, current_lng, dest_lat, dest_lng, dist_results);
	
}

/**
 * Distance in meters; it stays 0 until a fix or calculateDistance fills the array.
 */
public float getDistanceFromDestination(){
    return dist_results[0];
}
    
public float getBearingFromDestination(){
    // Mean of the initial and final bearing; for example, 10 and 20 degrees give 15.
    return (dist_results[1]+dist_results[2])/2;
}

public void onProviderDisabled(String provider) {
    
}

public void onProviderEnabled(String provider) {
    
}

public void onStatusChanged(String provider, int status, Bundle extras) {
    
}

/**
 * Earlier registrations are removed first, so repeated calls leave one set of requests. The
 * requests are posted to the main looper, which delivers callbacks on the main thread. The minimum
 * distance is 10 m for network and 2 m for GPS. Native status is set to true before the requests,
 * and back to false if a request throws.
 */
public void registerSensors(){
    unregisterSensors();
    
    LocationListener list = this;
    Handler mainHandler = new Handler(act.getMainLooper());
    
    Runnable myRunnable = new Runnable() {
    	@Override
        public void run() {
    	
    		try{
    			nativeSetLocationTrackerStatus(true);
    			// 5000 ms is the minimum time between updates, combined with each provider's
    			// minimum distance; both providers deliver to this same listener.
    			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_TIMEOUT, 10, list);
    			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_TIMEOUT, 2, list);
    		}
        	
    		catch(Exception e)
    		{
    			nativeSetLocationTrackerStatus(false);
    		}
    	}
    };
    
    // post returns at once, and the requests run later on the main thread.
    mainHandler.post(myRunnable);
    
}
    
public void unregisterSensors(){
    
    // Both provider requests share this listener, so one call removes both. A registration already
    // posted by registerSensors but not yet run still happens afterwards.
    mLocationManager.removeUpdates(this);
    nativeSetLocationTrackerStatus(false);
    
    
}
    
public void calculateDistance(){
    
    // Uses the position and destination stored now; call it after setDest_lat or setDest_lng to
    // refresh the getters without waiting for a fix.
    Location.distanceBetween(current_lat, current_lng, dest_lat, dest_lng, dist_results);
    
}

/**
 * Lazily created singleton; ctx is used only on the first call.
 */
public static ARMediaLocationUnityManager getInstance(Activity ctx) {
    if(instance == null) {
        instance = new ARMediaLocationUnityManager(ctx);
    }
    return instance;
}

public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
    // Only the first non-null listener is kept.
    if (this.listener == null) {
        this.listener = listener;
    }
}

}
