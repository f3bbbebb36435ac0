package com.cydarix.armedia.sdk.rendering;

/** @ingroup Rendering
 *
 * The ARModel class represents a *3d model*.
 *
 * It provides methods to control the model's appearance.
 * It is important that the object is attached to a trackable by adding it through the ARObject::addChild() function.
 *
\code
// Add an object
ARModel model_child = new ARModel("dragon.3ds");
model_child.setRotation(new Vector3f(90,0,0)); // Change orientation (rotate	is 90 degrees on X-axis)
model_child.setScale(new Vector3f(10,10,10)); // Scale object to 10x
object.addChild(model_child);
\endcode

 */



public class ARModel extends ARObject {
	
	/**
	 * Mirrors the last value sent through setOccluder and starts false. The native side is never
	 * asked for it.
	 */
	private boolean occluder;
	
	/* Native calls */
	private static native void nativeCreateARModel(int object_id, String filepath);
	private static native void nativeDestroyARModel(int object_id);
	private static native void nativeSetAsOccluder(int object_id, boolean v);
	private static native void nativeLoopAnimation(int object_id, String name, boolean loop);
	private static native void nativeStartAnimation(int object_id, String name);
	private static native void nativeStopAnimation(int object_id, String name);
	private static native void nativePauseAnimation(int object_id, boolean flag);
	private static native void nativeTogglePauseAnimation(int object_id);
	private static native String[] nativeGetAnimationNames(int object_id);
	
	/** @ingroup Rendering 
	*
	 * Loads a compatible 3ds file
	 *
	 * @param path The path of the model to load
	 */
	private void loadFile(String path, boolean set_as_is) {
		// obj_id comes from ARObject, whose construction finishes before this call, so the native
		// model is created under the final identifier. The path is passed on with no existence
		// check.
		nativeCreateARModel(obj_id, path);
	}
	
	/** @ingroup Rendering 
	*
	 * Loads the compatible file at the given path
	 *
	 * @param path The path of the model to load
	 */
	public ARModel(String path)
	{
		super();
		this.occluder = false;
		/* Load model if file path is valid */
		loadFile(path, false);
	}
	
	/** @ingroup Rendering 
	*
	 * Loads the compatible file at the given path.
	 *
	 * @param path The path of the model to load
	 * @param as_is Currently not used when loading the model
	 */
	public ARModel(String path, boolean as_is)
	{
		super();
		this.occluder = false;
		/* Load model if file path is valid */
		loadFile(path, as_is);
	}
	/** @ingroup Rendering 
	*
	 * This method allows to free resources of the object.
	 * Before this object is freed other free operations shall be done if needed.
	 */
	@Override
	public void destroy() {
		/* Destroy model in native part */
		nativeDestroyARModel(obj_id);
		// The native model is released while obj_id is still valid, and only then is the ARObject
		// part torn down.
		super.destroy();
	}

	/* Getters and setters */
	/** @ingroup Rendering 
	 * @return If this object is used as an occluder 
	 */
	public boolean isOccluder() {
		return occluder;
	}
	/**
	 * Once set, the model will be considered an occluder. The model 3d geometry will be made invisible  and only mask other models or images in the same context which are fartther from camera than it
	 *
	 * This  is be useful in various context: place  a  virtual invisible window over a wall, align it with a real window in the scene and then place virtual furnitures behind it (or outside to apply the effect of lights), at proper distance. The furnitures will be cropped respecting the real window aperture.
	 * *Do NOT use it with complex model (more than hundreds of faces!)*
	 *
	 * @param set If true, the model geometry will be invisible, but will provide the "with depth" occluding feature against ARMedia renderer.
	 */
	public void setOccluder(boolean set) {
		// The Java flag is set before the native call, so isOccluder reports the request even if
		// native code ignores it.
		occluder = set;
		nativeSetAsOccluder(obj_id, set);
	}
	
	/** @name Animation control
	 */
	///@{
	/** @ingroup Rendering 
	 * @return The names of the animations contained in the 3D model
	 */
    public String[] getAnimationsNames() {
    	return nativeGetAnimationNames(obj_id);
    }
    /**
	 * Set the playing of the animation to be looped or played once.
	 * Once the animation is referenced, it can be used as the target of other functions.
	 *
	 * @param name Animation identifier 
	 * @param loop_flag If true, anytime the animation is started it will loop; if false it will play once
	 */
	public void loopAnimation(String name, boolean loop_flag) {
		// All animation calls address the model by obj_id and the animation by name. Unlike the
		// occluder flag, no animation state is cached in Java.
		nativeLoopAnimation(obj_id, name, loop_flag);
	}

	/**
	 * Starts the animation. The animation actually starts on next detection.
	 * For going on playing the animation must be detected on every frame.
	 * This function can be silently called also if the animation is playing (nothing will happen) or has stopped (for example because it has played once)
	 *
	 * @param name Animation identifier
	 */
	public  void startAnimation(String name) {
		nativeStartAnimation(obj_id, name);
	}

	/**
	 * Stops the animation. The animation actually stops on next detection.
	 * This function can be silently called also if the animation is not started (nothing will happen) or if the animation is looped (nothing will happen, the loop must be stopped with maximum loops count being 1)
	 *
	 * @param name Animation identifier
	 */
	public void stopAnimation(String name) {
		nativeStopAnimation(obj_id, name);
	}

	/**
	 * Pause/resume the animation. The pause/resume function must be called on every detection it is desired the animation to be kept paused.
	 * Every call with the flag "true" must be pared with a call with flag "false".
	 *
	 * @param flag If true the animation is paused, otherwise resumed
	 */
    public void pauseAnimation(boolean flag) {
    	nativePauseAnimation(obj_id, flag);
    }

    /**
	 * Inverts the animation pause state. Possible resulting states are "paused" or "resumed". The resulting state keeps effect for following detections.
	 * Every call to this function results in state switch
	 */
    public void togglePauseAnimation() {
    	nativeTogglePauseAnimation(obj_id);
    }
    ///@}
}
