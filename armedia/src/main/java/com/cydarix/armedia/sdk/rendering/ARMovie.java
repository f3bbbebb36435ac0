package com.cydarix.armedia.sdk.rendering;

/**
 * @ingroup Rendering
 *
 * The ARMovie class represents a plane on which a *movie* is played.
 *
 * It provides methods to control the video appearance and playback.
 * It is important that the object is attached to a trackable by adding it through the ARObject::addChild() function.
 *
 * The video will be configured as a transparent video which shall be played on top of the scene. It may be useful to place the ARMovie over an ARQuad to replicate its alpha impressed over the webcam image.
 *
\code
// Add an object
ARMovie movie_child = new ARMovie("teapot-video.avi", 10, 10);
movie_child.setRotation(new Vector3f(90,0,0)); // Change orientation (rotate	is 90 degrees on X-axis)
movie_child.setScale(new Vector3f(1,1,1)); // Scale object
object.addChild(movie_child);
\endcode

 */
public class ARMovie extends ARObject {

	/**
	 * Starts true here, but the constructor never sends it, so only setLoop puts this value on the
	 * native side.
	 */
	private boolean loop = true;
	
	/* Native calls */
	private static native void nativeCreateARMovie(int object_id, String filepath, float width, float height);
	private static native void nativeDestroyARMovie(int object_id);
	private static native void nativePlayARMovie(int object_id);
	private static native void nativePauseARMovie(int object_id);
	private static native void nativeRewindARMovie(int object_id);
	private static native void nativeTogglePauseARMovie(int object_id);
	private static native void nativeSetLoopARMovie(int object_id, boolean loop);

	/** @ingroup Rendering
	*
	 * Creates a movie card with given size for texturing the video. The video will be played within this card.
	 * *It must be attached to an Object.*
	 *
	 * @param filepath The path of the movie file to load
	 * @param width The width of the movie card
	 * @param height The height of the movie card
	 */
	public ARMovie(String filepath, float width, float height)
	{
		// The native movie is keyed by obj_id, and it stays allocated until destroy is called.
		super();
		/* Remember to call the native destoy method to release resources at the end */
		nativeCreateARMovie(obj_id, filepath, width, height);
	}

	/** @ingroup Rendering
	*
	 * This method allows to free resources of the object.
	 * Before this object is freed other free operations shall be done if needed.
	 */
	@Override
	public void destroy() {
		// Native resources go first, while obj_id still names them.
		nativeDestroyARMovie(obj_id);
		super.destroy();
	}

	/** \name Playing control
	 */
	///@{

	/** @ingroup Rendering
	*
	 * Begins the playing from the beginning.
	 */
	public void play() {
		nativePlayARMovie(obj_id);
	}

	/** @ingroup Rendering
	 *
	 * Pauses the video playing.
	 */
	public void pause() {
		nativePauseARMovie(obj_id);
	}

	/** @ingroup Rendering
	 *
	 * Rewinds the video to the beginning.
	 */
	public void rewind() {
		nativeRewindARMovie(obj_id);
	}

	/** @ingroup Rendering
	 *
	 * Inverts video play state between (paused)/(resumed).
	 */
	public void	togglePause() {
		nativeTogglePauseARMovie(obj_id);
	}

	/** @ingroup Rendering
	 *
	 * Enables or disables the loop of the video play.
	 *
	 * @param new_loop If true, the video will loop, otherwise not
	 */
	public boolean getLoop() {
		// Returns the Java-side copy last given to setLoop.
		return loop;
	}
	public void setLoop(boolean new_loop) {
		loop = new_loop;
		nativeSetLoopARMovie(obj_id, new_loop);
	}
	///@}
}
