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

/**
 * The Class ARMediaLocationManager.
 * The class manages 3D Location
 */
public class ARMediaLocationManager implements LocationListener {
	
	/** The location update timeout. */
	private static final int LOCATION_UPDATE_TIMEOUT=5000;

    /** The m location manager. */
    private LocationManager mLocationManager;
    
    /** The current_lat. */
    private double current_lat;
    
    /** The current_lng. */
    private double current_lng;
    
    /** The current_alt. */
    private double current_alt;
    
    /** The current_accuracy. */
    private float current_accuracy;
    
    /** The dist_results. */
    private float dist_results[];
    
    /** act. */
    private Activity act;
    
    /** The dest_lat. */
    private double dest_lat;
    
    /** The dest_lng. */
    private double dest_lng;
    
    /** The instance. */
	private static ARMediaLocationManager instance = null;
	
	/** The listener. */
	private IARMediaLocationTrackerLoopListener listener = null;
    
    /**
	 * Gets current latitude
	 * 
	 * @return current_lat 
	 */
    public double getCurrent_lat() {
		return current_lat;
	}
	
	/**
	 * Gets the current lng.
	 *
	 * @return current_lng
	 */
	public double getCurrent_lng() {
		return current_lng;
	}
	
	/**
	 * Gets the current alt.
	 *
	 * @return current_alt
	 */
	public double getCurrent_alt() {
		return current_alt;
	}
	
	/**
	 * Gets the current location accuracy.
	 *
	 * @return current_accuracy
	 */
	public double getCurrentAccuracy(){
		return current_accuracy;
	}

	/**
	 * Set initial position from the last known location
	 */
    public void setInitialPosition(){
    	
		// The network fix is read first and a GPS fix may replace it. The GPS last fix is read
		// only when the GPS provider reports enabled and has one; otherwise any network fix stands.
		Location last_known_location = null;
		try {
			last_known_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last_known_location != null){
				current_lat = last_known_location.getLatitude();
				current_lng = last_known_location.getLongitude();
				current_alt = last_known_location.getAltitude();
				current_accuracy = last_known_location.getAccuracy();
			}
		}
		catch(Exception ex){}
		try {
			if (mLocationManager.isProviderEnabled (LocationManager.GPS_PROVIDER) && mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null){
				last_known_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			
			if (last_known_location != null){
				current_lat = last_known_location.getLatitude();
				current_lng = last_known_location.getLongitude();
				current_alt = last_known_location.getAltitude();
				current_accuracy = last_known_location.getAccuracy();
			}
		}
		catch(Exception ex){}

		// The listener hears at most once, with whichever fix was read last, and not at all when
		// there is none.
		if (listener != null){
			if (last_known_location != null)
				listener.trackerDidUpdateLocation(last_known_location);
		}
    }
    
    /**
     * Gets the destination latitude
     *
     * @return dest_lat
     */
    public double getDest_lat() {
		return dest_lat;
	}
	
	/**
	 * Sets the destination latitude
	 * @param dest_lat
	 */
	public void setDest_lat(double dest_lat) {
		this.dest_lat = dest_lat;
	}
	
	/**
	 * Gets the destination longitude
	 *
	 * @return dest_lng
	 */
	public double getDest_lng() {
		return dest_lng;
	}
	
	/**
	 * Sets the destination longitude
	 * @param dest_lng
	 */
	public void setDest_lng(double dest_lng) {
		this.dest_lng = dest_lng;
	}

	/**
	 * Instantiates a new ARMediaLocationManager.
	 *
	 * @param ctx the ctx
	 */
	public ARMediaLocationManager(Activity ctx){
    	act = ctx;

        dist_results = new float[3];

        current_lat = 0.0;
        current_lng = 0.0;
        current_alt = 0.0;
        current_accuracy = 0;
        
        dest_lat = 0.00001;
        dest_lng = 0.0001;

	    // The constructor reads the network fix and then the GPS fix, so a GPS fix overrides the
	    // network one when both exist.
	    mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	    
	    Location last_known_location = null;
		try {
			last_known_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last_known_location != null){
				current_lat = last_known_location.getLatitude();
				current_lng = last_known_location.getLongitude();
				current_alt = last_known_location.getAltitude();
				current_accuracy = last_known_location.getAccuracy();
			}
		}
		catch(Exception ex){}
		try{
		    if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		    { 
		    	Toast t = Toast.makeText(ctx, "Your GPS sensor seems to be OFF. We recommend to enable it", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
		    }
		    last_known_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last_known_location != null){
				current_lat = last_known_location.getLatitude();
				current_lng = last_known_location.getLongitude();
				current_alt = last_known_location.getAltitude();
				current_accuracy = last_known_location.getAccuracy();
			}
		}
		catch(Exception ex){
			Toast t = Toast.makeText(ctx, "Your location sensors seems to be OFF. We recommend to enable it", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		
	}
	
	/**
	 * Notify listener that location was updated
	 *
	 * @param loc the loc
	 */
	@Override
	public void onLocationChanged(Location loc) {
		// The listener runs before the fields are updated, so getters called inside the callback
		// still return the previous fix.
		if (listener != null)
			listener.trackerDidUpdateLocation(loc);

		current_lat = loc.getLatitude();
        current_lng = loc.getLongitude();
        current_alt = loc.getAltitude();
        current_accuracy = loc.getAccuracy();
            
        // distanceBetween writes the distance in meters to index 0, the initial bearing to index 1
        // and the final bearing to index 2.
        Location.distanceBetween(current_lat, current_lng, dest_lat, dest_lng, dist_results);		
	}
	
	/**
	 * get distance between current coordinate and destination point. Destination point should be set using setDest_lat and setDest_lng methods
	 * @return the distance in meter
	 */
	public float getDistanceFromDestination(){
		// Stays 0 until onLocationChanged or calculateDistance has run once.
		return dist_results[0];
	}
	
	/**
	 * get bearing between current coordinate and destination point
	 * @return the bearing
	 */
    public float getBearingFromDestination(){
    	// Mean of the initial and final bearings in degrees; for example, 10 and 20 give 15.
    	return (dist_results[1] + dist_results[2]) / 2;
    }
    
    @Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	/**
	 * Register sensors.
	 */
	public void registerSensors(){
    	// Removing existing updates first keeps repeated calls from registering this listener
    	// twice.
    	unregisterSensors();
    	
		final LocationListener list = this;
		// The request is posted to the main looper because requestLocationUpdates without an
		// explicit looper delivers updates on the calling thread's looper and fails on a thread
		// that has none.
		Handler mainHandler = new Handler(act.getMainLooper());
		 
		Runnable myRunnable = new Runnable() {
		public void run() {
	        try {
				// Both providers update at most every 5000 ms, after a movement of at least 10 m
				// for network and 2 m for GPS.
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_TIMEOUT, 10, list);
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_TIMEOUT, 2, list);
			} catch (Exception ex) {}		    
	     } };
		 
	     mainHandler.post(myRunnable);			 		
    }
    
    /**
     * Unregister sensors.
     */
    public void unregisterSensors(){
    	mLocationManager.removeUpdates(this);
    }

    /**
     * Calculates the distance from destination point
     */
    public void calculateDistance(){
   		// Recomputes from the stored position only; it does not fetch a new fix.
   		Location.distanceBetween(current_lat, current_lng, dest_lat, dest_lng, dist_results);	
    }
    
	/**
   	 * Gets the single instance of ARMediaLocationManager.
   	 *
   	 * @param ctx the app activity context
   	 * @return single instance of ARMediaLocationManager
   	 */
    public static ARMediaLocationManager getInstance(Activity ctx){
    	// Lazily created, unsynchronized singleton; later activities passed here are ignored.
    	if (instance == null)
    		instance = new ARMediaLocationManager(ctx);
    	return instance;
    }
    
    /**
     * Set the initialization listener needed for notify location
     *
     * @param listener the listener
     */
    public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
  		// Only the first listener is kept; later calls, including ones passing null, have no
  		// effect.
  		if (this.listener == null){
  			this.listener = listener;
  		}
  	}
 }
