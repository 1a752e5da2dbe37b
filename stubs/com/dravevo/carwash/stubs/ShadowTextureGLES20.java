/*
 * Stand-in for the game engine's GL textures (the renderer is not rebuilt): under Robolectric
 * glBindTexture does nothing, so this shadow keeps the bound handle, ShadowTextureGLUtils stores
 * what is uploaded to it, and image(handle) reads a texture back. glGenTextures stays Robolectric's.
 */
package com.dravevo.carwash.stubs;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashMap;
import java.util.Map;

@Implements(GLES20.class)
public class ShadowTextureGLES20 extends ShadowGLES20 {
	static final Map<Integer, Bitmap> textures = new HashMap<>();
	static int bound;

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		bound = texture;
	}

	/** The last image uploaded to the texture, as stored (upside down), or null. */
	public static Bitmap image(int handle) {
		return textures.get(handle);
	}
}
