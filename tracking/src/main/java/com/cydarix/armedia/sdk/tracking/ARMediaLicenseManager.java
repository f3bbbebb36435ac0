package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;

/**
 * The Class ARMediaLicenseManager.
 */
public class ARMediaLicenseManager  {
	 
	/** The single instance. */
	private static ARMediaLicenseManager istanza;
	
	/** The application id. */
	private String applicationID;
	
	/**
	 * Native method for application key checking.
	 * 
	 * @param applicationID the application id
	 * @param applicationKey the application key
	 * @return true, if successful
	 */
	private static native boolean nativeCheckApplicationKey(String applicationID, String applicationKey);
	
	/**
	 * Native method for signature checking.
	 *
	 * @param poseTrackerIdx the pose tracker idx
	 * @param absolute_path the absolute_path
	 * @return true, if successful
	 */
	private static native boolean nativeCheckSignatureForFileAtPath(int poseTrackerIdx, String absolute_path);
	
	/**
	 * Instantiates a new ARMediaLicenseManager.
	 *
	 * @param ctx the ctx
	 */
	private ARMediaLicenseManager(Activity ctx){
		// The application id is the package name of the activity passed on the first getInstance
		// call.
		applicationID = ctx.getPackageName();
	}

	/**
	 * Gets the single instance of ARMediaLicenseManager.
	 *
	 * @param ctx the ctx
	 * @return single instance of ARMediaLicenseManager
	 */
	public static ARMediaLicenseManager getInstance(Activity ctx){
		// Later calls ignore ctx, so the id never changes after the first call.
		if (istanza == null)
			istanza = new ARMediaLicenseManager(ctx);

		return istanza;
	}	
	
	/**
	 * Checks the application key for the given application id.
	 * 
	 * @param applicationID
	 * @param applicationKey
	 * @return true/false
	 */
	protected boolean checkApplicationKey(String applicationID, String applicationKey){
		boolean valid = true;
		if (applicationKey.length() == 0) {
			int i = 0;
		}

		// The result is exactly the native check's answer.
		boolean signature_valid = nativeCheckApplicationKey(applicationID, applicationKey);
    	if (!signature_valid)
    		valid = false;

    	return valid;
	}	

	/**
	 * Public method that checks application key
	 * 
	 * @param applicationKey
	 * @return true/false
	 */
	public boolean checkApplicationKey(String applicationKey){
		boolean valid = true;
		if (applicationKey.length() == 0) {
			int i = 0;
		}
		if (applicationID.length() == 0) {
			int i = 0;
		}
		
		boolean signature_valid = nativeCheckApplicationKey(applicationID, applicationKey);
    	if (!signature_valid)
    		valid = false;

    	return valid;
	}
	
	/**
	 * Checks the signature of the ARMedia file at the given path.
	 * 
	 * @param poseTrackerIdx
	 * @param absolute_path
	 * @return true/false
	 */
	protected boolean checkSignatureForFileAtPath(int poseTrackerIdx, String absolute_path){
		// Delegates directly to the native side; the index selects the pose tracker whose file is
		// checked.
		return nativeCheckSignatureForFileAtPath(poseTrackerIdx, absolute_path);
	}
}
