package com.cydarix.armedia.sdk.rendering;

import com.cydarix.armedia.math.Vector3f;
import com.cydarix.armedia.math.Vector4f;

import java.util.Vector;

/**
 * Java-side scene node mirrored by a native object with the same integer ID; the native side only
 * learns of changes through the methods below.
 */
public class ARObject {

	// Class methods
    protected static native void nativeCreateObjectWithID(int identifier);
    
    protected static native void nativeDestroyObjectWithID(int identifier);
	
	protected static native void nativeSetVisible(int identifier, boolean enabled);
	
	protected static native void nativeSetEnabled(int identifier, boolean enabled);
	
	protected static native void nativeSetBillboard(int identifier, boolean billboard);
	
	protected static native void nativeResetTransforms(int identifier);
	
	protected static native void nativeSetTranslation(int identifier, float x, float y, float z);
    
    protected static native void nativeSetRotation(int identifier, float x, float y, float z, float w);
    
    protected static native void nativeSetScale(int identifier, float x, float y, float z);
    
    protected static native void nativeAddChildWithID(int identifier, int child_id);
    
    protected static native void nativeRemoveChildWithID(int identifier, int child_id);

	protected static native void nativeAdjustBillboardForOrientation(int identifier, int interface_orientation);
	
	static
	{
		// Runs on first use of the class, so the native library is loaded before any native method
		// can be called.
		System.loadLibrary("ARMediaRendering");
	}

	// ID tracker used to provide an internal ID to ARObjects
    private static int OBJECT_ID = 0;
    
    protected int obj_id;
    protected String name;
    protected Vector3f translation;
    protected Vector4f rotation;
    protected Vector3f scale;
    protected boolean enabled;
    protected boolean visible;
    protected boolean billboard;
    protected Vector<ARObject> children;
    
    /**
     * Default constructor
     */
    public ARObject() {
		// Pre-increment, so the first object gets ID 1 and the next gets 2. Each Java instance
		// gets a new ID.
		obj_id = ++OBJECT_ID;
		
		name = "";
		
		translation = new Vector3f();
		
		scale = new Vector3f(1.0f, 1.0f, 1.0f);
		
		rotation = new Vector4f(0.0f, 0.0f, 0.0f, 1.0f);
    	
    	enabled = true;
    	
    	visible = true;
    	
    	billboard = false;
    	
    	children = new Vector<ARObject>();
    }
    
    /**
     * Constructor that also creates the native object for this ARObject
     */
    public ARObject(boolean is_group) {
    	// The argument is ignored. Unlike the no-argument constructor, this one also creates the
    	// native object.
    	this();
    	
    	nativeCreateObjectWithID(obj_id);
    }

	/**
	 * Detaches all children of this ARObject on the native side
	 */
	public void destroy()
	{
        // Detaches children natively only. The native object is kept, and the Java children list
        // is left as it is.
        for (int i = 0; i < children.size(); i++)
        {
        	nativeRemoveChildWithID(obj_id, children.get(i).obj_id);
        }
	}
	
	/**
	 * Detaches all children of this ARObject and destroys its native object
	 */
	public void destroy(boolean is_group)
	{
        for (int i = 0; i < children.size(); i++)
        {
        	nativeRemoveChildWithID(obj_id, children.get(i).obj_id);
        }
        
        // The argument is ignored. Children are detached before the native object is destroyed.
        nativeDestroyObjectWithID(obj_id);
	}
	
    /**
     * Adds a child to this ARObject
     * @param child
     */
     public void addChild(ARObject child) {
    	if(child == null)
    		return;
    	
    	// ARObject does not override equals, so this tests identity. A repeated add is ignored and
    	// is not sent to native again.
    	if(children.contains(child))
    		return;
		
		children.add(child);
		nativeAddChildWithID(obj_id, child.obj_id);
    }
     
     /**
      * Removes the specified child from this ARObject 
      */
     public void removeChild(ARObject child) {
    	if(child == null)
    		return;
    	
    	int idx = children.indexOf(child);
    	if (idx != -1)
    		children.remove(idx);
    	
		// Sent to native even when the child was not in the Java list.
		nativeRemoveChildWithID(obj_id, child.obj_id);
     }
     
     /**
      * Gets an array containing all the children of this ARObject in the right order
      */
     public Vector<ARObject> getAllChildren() {
    	// Returns the live list. Changing it directly skips the native add and remove calls.
    	return children;
     }
    
    /**
     * Sets the name of this ARObject. It is just for reference that user could use to identify objects.
     */
    public void setName(String name) {
    	this.name = name;
    }
    
    /**
     * Gets the name that was set for this ARObject
     */
    public String getName() {
    	return name;
    }
    
    /**
     * Returns whether this object is visible
     */
    public boolean isVisible() {
    	return visible;
    }
    
    /**
     * Tells whether to display this object in the scene
     */
    public void setVisible(boolean visible) {
    	this.visible = visible;
    	nativeSetVisible(obj_id, visible);
    }
    
    /**
     * Returns whether this ARObject is enabled
     * @see ARObject#setEnabled(boolean visible)
     */
    public boolean isEnabled() {
    	return enabled;
    }
    
    /**
     * Sets whether or not to enable this object
     */
    public void setEnabled(boolean visible) {
    	this.enabled = visible;
    	nativeSetEnabled(obj_id, visible);
    }
    
    /**
     * Returns whether billboarding is enabled for this ARObject
     */
    public boolean isBillboard() {
    	return billboard;
    }

	/**
	 * Use this to make this ARObject always face the screen
	 * @param billboard
	 */
	public void setBillboard(boolean billboard) {
		this.billboard = billboard;
		nativeSetBillboard(obj_id, billboard);
	}

	/**
	 * Gets the position for this ARObject
	 */
	public Vector3f getTranslation() {
    	return translation;
    }

	/**
	 * Sets the position for this ARObject
	 */
    public void setTranslation(Vector3f new_translation) {
    	// Stores the caller's vector, not a copy. Later changes to it, such as resetTransforms
    	// zeroing it, affect this object.
    	translation = new_translation;
    	nativeSetTranslation(obj_id, translation.x, translation.y, translation.z);
    }

	/**
	 * Gets the rotation associated with this ARObject
	 */
	public Vector4f getRotation() {
		return rotation;
	}

	/**
	 * Sets the rotation for this ARObject
	 */
	public void setRotation(Vector4f rotation) {
		// Values are passed as x, y, z, w. Identity is (0, 0, 0, 1).
		this.rotation = rotation;
		nativeSetRotation(obj_id, rotation.x, rotation.y, rotation.z, rotation.w);
	}

	/**
	 * Gets the scale associated with this object
	 */
	public Vector3f getScale() {
		return scale;
	}

	/**
	 * Sets the scale for this ARObject
	 */
	public void setScale(Vector3f scale) {
		this.scale = scale;
		nativeSetScale(obj_id, scale.x, scale.y, scale.z);
	}

	/**
	 * Sets all the transforms relative to this ARObject back to the identity transform
	 * This method does not propagate to this ARObject's children.
	 */
	public void resetTransforms() {
		// Changes the stored vectors in place, so vectors passed earlier to setTranslation or
		// setScale are reset too.
		translation.x = translation.y = translation.z = 0.0f;
		rotation = new Vector4f(0.0f, 0.0f, 0.0f, 1.0f);
		scale.x = scale.y = scale.z = 1.0f;
		
		nativeResetTransforms(obj_id);
	}
	
	/***********************************************
	 ************** PROTECTED METHODS **************
	 ***********************************************/
	
    protected ARObject searchForObjectWithObjectId(int obj_id) {
    	if(this.obj_id == obj_id)
    		return this;

		for(int i = 0; i < children.size(); i++)
		{
			ARObject result = children.get(i).searchForObjectWithObjectId(obj_id);

			if(result != null)
				return result;
		}

		return null;
    }
    
    protected int getObjectIdentifier() {
    	return obj_id;
    }
    
	/**
	 * Clears billboarding on the whole subtree, children before this object, and sends each change
	 * to native.
	 */
	protected void disableBillboarding() {
		for(int i = 0; i < children.size(); i++)
			children.get(i).disableBillboarding();
		
		this.setBillboard(false);
	}
	
	protected void adjustBillboardForOrientation(int interface_orientation) {
		nativeAdjustBillboardForOrientation(obj_id, interface_orientation);
		
		// Below a billboarded object, children get billboarding turned off instead of being
		// adjusted. Otherwise the orientation reaches the whole subtree.
		if(!billboard) {
			for(int i = 0; i < children.size(); i++)
				children.get(i).adjustBillboardForOrientation(interface_orientation);
		}
		else {
			for(int i = 0; i < children.size(); i++)
				children.get(i).disableBillboarding();
		}
	}
}
