/*
 * Keeps layered bitmaps for one car part placed at (x, y), changes them as touch strokes or water
 * passes arrive, and recomposes them into canvasPublish before handing the result to
 * drawBitmapInTexture. Layers are cut from the matching GBody bitmaps by drawing those at offset
 * body.x - this.x, body.y - this.y, so body and part share one coordinate space. setWashingMode
 * must run before washing strokes, drawWater or setAutoWashingMode. setPaintingMode must run
 * before painting or driving strokes, and setSticker before sticker strokes, because each creates
 * the canvases those steps draw on.
 */
package com.dravevo.carwash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;

public class GEye extends GCarPart {
	
	public Bitmap frontBitmap, backBitmap;
	public Bitmap maskBitmap;
	public Bitmap dirtWispBitmap, dirtSprayerBitmap;
	public Canvas dirtWispCanvas, dirtSprayerCanvas;
	public Bitmap foamPathBitmap, foamExampleBitmap;
	public Canvas foamPathCanvas;
	public Bitmap stickerPathBitmap, stickerExampleBitmap, stickerBitmap;
	public Canvas stickerPathCanvas, stickerCanvas;
	
	public Canvas backCanvas;
	private GBody body;
	

	public GEye (GBody body, Activity act, int x, int y, String back, String front, int textureHandle){
		super(act, x, y, back, textureHandle);
		this.body = body;
		
		backBitmap = getBitmap(act, back, true);
		backCanvas = new Canvas(backBitmap);
		frontBitmap = getBitmap(act, front, true);
		
		// backBitmap starts as the back image with the front image drawn over it, and later modes
		// build on this composite.
		backCanvas.drawBitmap(frontBitmap, 0, 0, paint_SIMPLE);
	}

	public void touchDown(Path path) {}

	public void touchDragg(Path path) {
		// Moves the caller's path into this part's local coordinates, and the last line shifts it
		// back so other parts receive it unchanged. A return added in between would leave the path
		// offset.
		path.offset(-this.x, -this.y);
		if (mode == GCar.WASHING_MODE){ 
			if (tool == GCar.WASHING_WISP_TOOL){
				foamPathCanvas.drawPath(path, paint_STANDART);
				// Combines the stroke mask so far with the foam example using paint_SRC_IN, and
				// the result is then added to the wisp layer.
				foamPathCanvas.drawBitmap(foamExampleBitmap, 0, 0, paint_SRC_IN);
				dirtWispCanvas.drawBitmap(foamPathBitmap, 0, 0, paint_STANDART);
				drawInWashingMode();
			} 
			else if (tool == GCar.WASHING_SPRAYER_TOOL) {
				// The sprayer stroke also hits foamPathBitmap, so the foam mask that touchUp later
				// applies reflects sprayed areas.
				dirtWispCanvas.drawPath(path, paint_DST_OUT);
				foamPathCanvas.drawPath(path, paint_DST_OUT);
				drawInWashingMode();
			}
		} else if (mode == GCar.PAINTING_MODE){
			if (tool == GCar.PAINTING_BRUSH_TOOL){
				backCanvas.drawPath(path, paint_STANDART);
				drawInPaintingMode();
			} else if (tool == GCar.PAINTING_STICKER_TOOL){
				stickerPathCanvas.drawPath(path, paint_STANDART);
				stickerCanvas.drawBitmap(stickerPathBitmap, 0, 0, paint_STANDART);
				stickerCanvas.drawBitmap(stickerExampleBitmap, 0, 0, paint_SRC_IN);
				backCanvas.drawBitmap(stickerBitmap, 0, 0, paint_SIMPLE);
				drawInPaintingMode();
			}
		} else if (mode == GCar.DRIVING_MODE){
			// Unlike the other branches, this does not call drawBitmapInTexture, and it needs
			// maskBitmap, which only setPaintingMode sets.
			canvasPublish.drawBitmap(backBitmap, 0, 0, paint_SIMPLE);
			canvasPublish.drawBitmap(maskBitmap, 0, 0, paint_DST_IN); 
		}
		path.offset(this.x, this.y);
	}
	
	public void touchUp(Path path) {
		if (mode == GCar.WASHING_MODE){	
			// At the end of a wisp stroke, the accumulated foam mask is drawn onto the sprayer
			// dirt layer with paint_DST_OUT.
			if (tool == GCar.WASHING_WISP_TOOL)
				dirtSprayerCanvas.drawBitmap(foamPathBitmap, 0, 0, paint_DST_OUT);
		}
	}

	
	private void drawInWashingMode () {
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(dirtSprayerBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(dirtWispBitmap, 0, 0, paint_SIMPLE);
		// Redrawing backBitmap with paint_DST_IN as the last step uses the part image as the shape
		// of the layered result.
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_DST_IN);
		drawBitmapInTexture();
	}
	
	private void drawInPaintingMode () {
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(frontBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(maskBitmap, 0, 0, paint_DST_IN);
		drawBitmapInTexture();
	}
	
	public void drawWater (float y) {
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_SIMPLE);
		// Water is drawn into the sprayer dirt layer itself, so its effect persists between calls.
		// For example, y = 300 with this.y = 120 places the water 180 pixels down the part.
		dirtSprayerCanvas.drawBitmap(water, 0, y-this.y, paint_DST_OUT);
		canvasPublish.drawBitmap(dirtSprayerBitmap, 0, 0, paint_SIMPLE);
		canvasPublish.drawBitmap(water, 0, y-this.y, paint_SRC_ATOP);
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_DST_IN);
		drawBitmapInTexture();
	}
	
	public void setWashingMode(){		
		// Each layer is part-sized and holds the window of the body layer under this part. For
		// example, a body at x 0 and a part at x 40 draws the body bitmap 40 pixels to the left.
		dirtSprayerBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		dirtSprayerCanvas = new Canvas(dirtSprayerBitmap);
		dirtSprayerCanvas.drawBitmap(body.dirtSprayerBitmap, body.x-this.x, body.y-this.y, paint_SIMPLE);
		
		dirtWispBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		dirtWispCanvas = new Canvas(dirtWispBitmap);
		dirtWispCanvas.drawBitmap(body.dirtWispBitmap, body.x-this.x, body.y-this.y, paint_SIMPLE);
		
		foamExampleBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas foamExampleCanvas = new Canvas(foamExampleBitmap);
		foamExampleCanvas.drawBitmap(body.foamExampleBitmap, body.x-this.x, body.y-this.y, paint_SIMPLE);
		
		foamPathBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		foamPathCanvas = new Canvas(foamPathBitmap);
			
		drawInWashingMode();
	}
	
	public void setAutoWashingMode(){
		// Remaining wisp dirt is merged into the sprayer layer before the wisp and foam layers are
		// dropped. After this, wisp strokes or drawInWashingMode would touch null fields, while
		// drawWater still works.
		dirtSprayerCanvas.drawBitmap(dirtWispBitmap, 0, 0, paint_SIMPLE);
		dirtWispBitmap = null;
		dirtWispCanvas = null;
		foamExampleBitmap = null;
		foamPathBitmap = null;
		foamPathCanvas = null;
	}
	
	public void setPaintingMode(int color){
		// The old composite becomes the mask, and the new back is a bitmap of the same size filled
		// with the chosen color. Dropping water means drawWater must not run afterwards.
		maskBitmap = backBitmap;
		backBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		backCanvas = new Canvas(backBitmap);
		backCanvas.drawColor(color);
		
		createStickerOnVehicle();
		
		drawInPaintingMode();
		water = null;
	}
	
	private void createStickerOnVehicle(){
		stickerBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		stickerCanvas = new Canvas(stickerBitmap);
		
		stickerPathBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		stickerPathCanvas = new Canvas(stickerPathBitmap);
	}
	public void setSticker(){
		// Drawing color 0 in DST_ATOP mode empties both sticker canvases, so a new sticker starts
		// fresh while earlier stickers stay in backBitmap.
		stickerExampleBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(stickerExampleBitmap);
		c.drawBitmap(body.stickerExampleBitmap, body.x-this.x, body.y-this.y, paint_SIMPLE);
		
		stickerCanvas.drawColor(0, PorterDuff.Mode.DST_ATOP);
		stickerPathCanvas.drawColor(0, PorterDuff.Mode.DST_ATOP);
	}
	
}
