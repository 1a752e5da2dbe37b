/*
 * Keeps the car body's washing and painting layers, composites them onto canvasPublish and uploads
 * the result to the body's GL texture. GCar calls setWashingMode, then setAutoWashingMode or
 * setPaintingMode, and calls setSticker before any sticker stroke. Touch paths draw into the
 * current mode's layers, and each redraw clips the stack with DST_IN to an alpha layer.
 */
package com.dravevo.carwash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;

public class GBody extends GCarPart{
	public Bitmap
		//Режим Вашинга
		dirtWispBitmap, dirtSprayerBitmap, foamExampleBitmap, foamPathBitmap, 
	
		//Режим Рисования
		frontBitmap, backBitmap, maskBitmap,
		
		//Версия для Стикеров
		stickerBitmap, stickerExampleBitmap, stickerPathBitmap;
		
	public Canvas
		//Режим Вашинга
		dirtWispCanvas, dirtSprayerCanvas, foamPathCanvas, 
			
		//Режим Рисования
		backCanvas,
			
		//Версия для Стикеров
		stickerCanvas, stickerPathCanvas;
	
	/**
	 * backBitmap is the texture with the mask asset drawn over it; the mask here is a local, so
	 * the field maskBitmap is first set in setPaintingMode.
	 */
	public GBody(Activity activity, int x, int y, String textureFileName, String maskFileName, int textureHandle){
		super(activity, x, y, textureFileName, textureHandle);
		
		backBitmap = getBitmap(activity, textureFileName, true);
		backCanvas = new Canvas(backBitmap);
		Bitmap maskBitmap = getBitmap(activity, maskFileName, true);
		backCanvas.drawBitmap(maskBitmap, 0, 0, paint_SIMPLE);
	}
	
	public void touchDown(Path pointPath){
		
	}

	/**
	 * Shifts the shared path into body coordinates and shifts it back at the end, because GCar
	 * hands the same Path object on to every eye and wheel.
	 */
	public void touchDragg(Path point) {
		//Переводим путь в координаты кузова
		point.offset(-x,-y);
		if(mode == GCar.WASHING_MODE){
			if(tool == GCar.WASHING_WISP_TOOL){
				// SRC_IN keeps the foam image only inside the stroked pixels, and that foam is
				// then laid on the wisp layer.
				foamPathCanvas.drawPath(point, paint_STANDART);
				foamPathCanvas.drawBitmap(foamExampleBitmap, 0, 0, paint_SRC_IN);
				
				dirtWispCanvas.drawBitmap(foamPathBitmap, 0, 0, paint_STANDART);
				drawInWashingMode();
			}
			else if(tool == GCar.WASHING_SPRAYER_TOOL){
				// Erases the wisp layer and the foam mask but not dirtSprayer, which loses dirt
				// only through touchUp and drawWater.
				dirtWispCanvas.drawPath(point, paint_DST_OUT);
				foamPathCanvas.drawPath(point, paint_DST_OUT);
				drawInWashingMode();
			}
				
			
		}
		else if(mode == GCar.PAINTING_MODE){
			if(tool == GCar.PAINTING_BRUSH_TOOL){
				backCanvas.drawPath(point, paint_STANDART);
				drawInPaintingMode();
			}
			else if(tool == GCar.PAINTING_STICKER_TOOL){
				// The stroke grows a mask, the sticker image is cut to it and stamped onto
				// backBitmap, so dragging reveals the sticker. Needs setSticker first.
				stickerPathCanvas.drawPath(point, paint_STANDART);
				stickerCanvas.drawBitmap(stickerPathBitmap, 0, 0, paint_STANDART);
				stickerCanvas.drawBitmap(stickerExampleBitmap, 0, 0, paint_SRC_IN);
				backCanvas.drawBitmap(stickerBitmap, 0,0, paint_SIMPLE);
				drawInPaintingMode();
			}
			
		}
		else if(mode == GCar.DRIVING_MODE){
			canvasPublish.drawBitmap(backBitmap, 0, 0, paint_SIMPLE);
			canvasPublish.drawBitmap(maskBitmap, 0, 0, paint_DST_IN);
		}
		point.offset(x, y);
	}

	public void touchUp(Path point) {
		// Subtracts the accumulated foam mask from the base dirt when a wisp stroke ends.
		if(mode == GCar.WASHING_MODE && tool == GCar.WASHING_WISP_TOOL)
			dirtSprayerCanvas.drawBitmap(foamPathBitmap, 0, 0, paint_DST_OUT);
	}
	
	private void drawInWashingMode(){
		canvasPublish.drawBitmap(backBitmap,0,0,paint_SIMPLE);
		canvasPublish.drawBitmap(dirtSprayerBitmap,0,0,paint_SIMPLE);
		canvasPublish.drawBitmap(dirtWispBitmap,0,0,paint_SIMPLE);
		
		// DST_IN keeps only the pixels where backBitmap has alpha, trimming dirt and foam to the
		// body outline.
		canvasPublish.drawBitmap(backBitmap, 0, 0, paint_DST_IN);
		
		drawBitmapInTexture();
	}
	
	private void drawInPaintingMode(){
		canvasPublish.drawBitmap(backBitmap,0,0,paint_SIMPLE);
		canvasPublish.drawBitmap(frontBitmap,0,0,paint_SIMPLE);
		
		canvasPublish.drawBitmap(maskBitmap, 0, 0, paint_DST_IN);
		
		drawBitmapInTexture();
	}
	
	public void drawWater(float height){
		canvasPublish.drawBitmap(backBitmap,0,0,paint_SIMPLE);
		// Water permanently erases base dirt, then SRC_ATOP shows the water only over existing
		// pixels. height - y places it in body rows, e.g. y 200 and height 500 give row 300.
		dirtSprayerCanvas.drawBitmap(water,0,height - y,paint_DST_OUT);
		canvasPublish.drawBitmap(dirtSprayerBitmap,0,0,paint_SIMPLE);
		canvasPublish.drawBitmap(water,0,height - y,paint_SRC_ATOP);
		canvasPublish.drawBitmap(backBitmap,0,0,paint_DST_IN);
		drawBitmapInTexture();
	}
	
	
	public void setWashingMode(Activity activity, String dirtFileName, String dirtWispFileName, String foamExampleFileName){
		
		//Инициализация грязи
		dirtSprayerBitmap = getBitmap(activity, dirtFileName, true);
		dirtSprayerCanvas = new Canvas(dirtSprayerBitmap);
		dirtWispBitmap = getBitmap(activity, dirtWispFileName, true);
		dirtWispCanvas = new Canvas(dirtWispBitmap);
		//Инициализация Пены
		foamExampleBitmap = getBitmap(activity, foamExampleFileName, true);
		foamPathBitmap = Bitmap.createBitmap(foamExampleBitmap.getWidth(), foamExampleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		foamPathCanvas = new Canvas(foamPathBitmap);
		
		//Рисуем
		drawInWashingMode();
	}
	
    /**
     * Merges foam and wisp dirt into dirtSprayer so water removes them together. GCar then sets
     * AUTO_WASHING_MODE, which no touch branch handles, so the dropped layers are not reached.
     */
    public void setAutoWashingMode() {
        dirtSprayerCanvas.drawBitmap(dirtWispBitmap, 0, 0, paint_SIMPLE);

        dirtWispBitmap = null;
        dirtWispCanvas = null;
        foamExampleBitmap = null;
        foamPathBitmap = null;
        foamPathCanvas = null;
    }

	public void setPaintingMode(Activity activity, String maskFileName, int color){
		
		frontBitmap = getBitmap(activity, maskFileName, true);
		// The old texture-plus-mask image becomes the DST_IN clip, and a new same-size layer
		// filled with the colour becomes the surface the brush paints on.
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
	
	public void setSticker(Activity activity, String stickerFileName){
		stickerExampleBitmap = getBitmap(activity, stickerFileName, true);
		// DST_ATOP with a transparent source sets every alpha to 0, clearing both sticker buffers;
		// stickers already stamped stay in backBitmap.
		stickerCanvas.drawColor(0, PorterDuff.Mode.DST_ATOP);
		stickerPathCanvas.drawColor(0, PorterDuff.Mode.DST_ATOP);
	}
	
}
