/*
 * Renders a wheel part whose washing state is a dirt layer loaded from a mask image. Brush strokes
 * and water are drawn onto that layer with paint_DST_OUT. Each frame ends by drawing the wheel
 * image with paint_DST_IN before it goes to the texture. setWashingMode must run before brush
 * strokes or drawWater, since both use mMainCanvas.
 */
package com.dravevo.carwash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;

public class GWheel extends GCarPart {
	
	private Canvas mMainCanvas;
	private Bitmap mMainBitmap;
	private Bitmap mWheelBitmap;
	
	public GWheel(Activity act, int x, int y, String back, int textureHandle){
		super(act, x, y, back, textureHandle);
		mWheelBitmap = getBitmap(act, back, true);
	}

	public void touchDown(Path path) {

	}
	
	/**
	 * WASHING_BRUSH_TOOL strokes need setWashingMode to have run, because they use mMainCanvas.
	 */
	public void touchDragg(Path path) {
		// Shifts the shared path into wheel-local coordinates and restores it at the end for other
		// parts.
		path.offset(-this.x, -this.y);
		
		if (mode == GCar.WASHING_MODE) {
			if (tool == GCar.WASHING_BRUSH_TOOL){
				mMainCanvas.drawPath(path, paint_DST_OUT);
				drawInWashingMode();
			}
		}
		
		path.offset(this.x, this.y);
	}
	
	public void touchUp(Path path) {

	}
	
	private void drawInPaintingMode () {
	}
	
	private void drawInWashingMode () {
		// Clears canvasPublish first, so nothing from the previous frame stays beneath the dirt
		// layer.
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(mMainBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(mWheelBitmap, 0, 0, paint_DST_IN);
		drawBitmapInTexture();
	}	
	
	public void drawWater (float y) {
		// Water is drawn into the dirt layer, so each pass persists, and it is then drawn over the
		// frame at the same offset.
		mMainCanvas.drawBitmap(water, 0, y-this.y, paint_DST_OUT);
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(mMainBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(water, 0, y-this.y, paint_SIMPLE);
		canvasPublish.drawBitmap(mWheelBitmap, 0, 0, paint_DST_IN);
		drawBitmapInTexture();
	}	
	
	public void setDrivingMode(){
	}
	
	public void setWashingMode(Activity act, String imageMask){
		mMainBitmap = getBitmap(act, imageMask, true);
		mMainCanvas = new Canvas(mMainBitmap);
		
		drawInWashingMode();
	}
	public void setAutoWashingMode(){}
	
	public void setPaintingMode (){		
		// Only water is dropped here, so a later drawWater call would fail.
		water = null;
	}

}
