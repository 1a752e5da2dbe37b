/*
 * Stand-in for the game engine's GL textures: stores a copy of each bitmap uploaded with
 * texSubImage2D under the texture that ShadowTextureGLES20 has bound.
 */
package com.dravevo.carwash.stubs;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowTextureGLUtils {
	@Implementation
	protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
		ShadowTextureGLES20.textures.put(ShadowTextureGLES20.bound, bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}
}
