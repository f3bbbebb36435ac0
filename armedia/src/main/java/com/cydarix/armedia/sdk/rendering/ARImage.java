package com.cydarix.armedia.sdk.rendering;

/**
 * A simple 2D image.
 *
 */
public class ARImage extends ARObject {
    private boolean transparency;
    
    private static native void nativeCreateARImage(int obj_id,String filename,float width,float height);
    private static native void nativeDestroyARImage(int obj_id);
    private static native void nativeSetTransparency(int obj_id,boolean transparency);

    /**
     * Constructor with image filename (supports both PNGs and others) and height/width. If the file name ends with .png then
     *  the image supports transparency.
     * @param filename
     * @param width
     * @param height
     */
    public ARImage(String filename,float width,float height) {
        super();
        // The suffix test is case-sensitive: "a.png" enables transparency, "a.PNG" does not.
        if(filename.endsWith(".png")) {
            transparency = true;
        } else {
            transparency = false;
        }
        // Runs after super(), which supplies obj_id; the native image is registered under that id.
        nativeCreateARImage(obj_id,filename,width,height);
    }
    @Override
    public void destroy() {
        // The native image is released first, then the base object's teardown runs.
        nativeDestroyARImage(obj_id);
        super.destroy();
    }
    
    /**
     * Returns the current transparency status. Note: this causes the object to render transparent triangles.
     * @return
     */
    public boolean getTransparency() {
        return this.transparency;
    }
    
    /**
     * Set the rendering transparency status. Note: this causes the object to render transparent triangles.
     * @param transparency
     */
    public void setTransparency(boolean transparency) {
        // The constructor sets only the field, so the native side receives an explicit
        // transparency value only through this setter.
        this.transparency = transparency;
        nativeSetTransparency(this.obj_id,transparency);
    }
}
