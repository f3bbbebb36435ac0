/*
 * Declares found and lost callbacks, each receiving the ARMediaVisualTracker instance as its data.
 */
package com.cydarix.armedia.sdk.rendering;

import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;

public interface IARMediaObjectListener {
	public void foundObjectWithData(ARMediaVisualTracker tracker);
	public void lostObjectWithData(ARMediaVisualTracker tracker);
}
