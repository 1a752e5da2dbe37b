/*
 * Treats one body, up to ten eyes and up to ten wheels as one car, forwarding each mode change,
 * tool, stroke width, colour and touch to the body first and then to every created eye and wheel.
 * init must run first, since it supplies the Activity for assets and the screen scale for touches.
 * initBody must precede initEyes, which pass the body to each eye. A gesture builds one shared
 * Path from touchDown through touchDragg until touchUp clears it.
 */
package com.dravevo.carwash;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.IOException;
import java.io.InputStream;

public class GCar {
	/**
	 * Slots fill from index 0 at the first null and are never cleared, so every loop below can
	 * stop at the first null.
	 */
	private GEye eyes[] = new GEye[10];
	private GWheel wheels[] = new GWheel[10];
	private GBody body;
	
	
	/**
	 * Mode and tool codes read by GCarPart subclasses; GBody has no branch for WASHING_BRUSH_TOOL.
	 */
	public static final int NO_TOOL = -1;
	public static final int WASHING_MODE = 0;
	public static final int AUTO_WASHING_MODE = 1;
	public static final int PAINTING_MODE = 2;
	public static final int DRIVING_MODE = 3;
	
	public static final int WASHING_WISP_TOOL = 0;
	public static final int WASHING_BRUSH_TOOL = 1;
	public static final int WASHING_SPRAYER_TOOL = 2;
	
	public static final int PAINTING_BRUSH_TOOL = 3;
	public static final int PAINTING_STICKER_TOOL = 4;
	
	private Path path = new Path();
	private Activity activity;
	/**
	 * Divides touch coordinates into bitmap coordinates, e.g. a value of 2 maps touch 400,300 to
	 * 200,150.
	 */
	private float indexScreen;
    public void init(Activity activity, float indexScreen) {
        this.activity = activity;
        this.indexScreen = indexScreen;
    }

    public void initBody(int x, int y, String textureFileName, String maskTextureFileName, int textureHandle) {
        body = new GBody(activity, x, y, textureFileName, maskTextureFileName, textureHandle);
    }

    public void setBodyPosition(int x, int y) {
        body.setPosition(x, y);
    }

    /**
     * When all ten slots are taken the call does nothing. It uses body, so initBody must come
     * first.
     */
    public void initEyes(int x, int y, String textureFileName, String maskTextureFileName, int textureHandle) {
        int i = 0;
        while (i < eyes.length) {
            if (eyes[i] == null) {
                eyes[i] = new GEye(body, activity, x, y, textureFileName, maskTextureFileName, textureHandle);
                return;
            }
            i++;
        }
    }

    /**
     * i is the creation order, counting from 0; an empty slot throws.
     */
    public void setEyePosition(int x, int y, int i) {
        eyes[i].setPosition(x, y);
    }

    public void initWheel(int x, int y, String textureFileName, int textureHandle) {
        int i = 0;
        while (i < wheels.length) {
            if (wheels[i] == null) {
                wheels[i] = new GWheel(activity, x, y, textureFileName, textureHandle);
                return;
            }
            i++;
        }
    }

    public void setWheelPosition(int x, int y, int i) {
        wheels[i].setPosition(x, y);
    }

    /**
     * All wheels load the same wheelFileName.
     */
    public void setWashingMode(String wheelFileName, String dirtFileName, String dirtWispFileName, String foamExampleFileName) {
       
    	body.setWashingMode(activity, dirtFileName, dirtWispFileName, foamExampleFileName);
    	body.setMode(GCar.WASHING_MODE);
    	
    	for (GEye eye : eyes) {
    		if(eye == null)
    			break;
    		eye.setWashingMode();
    		eye.setMode(GCar.WASHING_MODE);
    	}

    	for (GWheel wheel : wheels) {
    		if(wheel == null)
    			break;
    		wheel.setWashingMode(activity, wheelFileName);
    		wheel.setMode(GCar.WASHING_MODE);
    	}
    }

    /**
     * Loads the water asset flipped vertically, matching GCarPart.getBitmap. The body gets the
     * whole image. All wheels share one copy as wide as wheels[0], and all eyes share one as wide
     * as eyes[0], each at the water's height. For example, 1024x300 water and a 128-wide wheel
     * give a 128x300 bitmap holding the left 128 columns. If the asset cannot be opened,
     * body.water is null.
     */
    public void createWater(String waterFileName) {
        Bitmap waterBitmap, waterWheelBitmap;
        Matrix flip = new Matrix();
        Paint paint = new Paint();

        waterBitmap = null;

        AssetManager assetManager = activity.getAssets();

        try (InputStream open = assetManager.open(waterFileName)) {
            waterBitmap = BitmapFactory.decodeStream(open);
            flip.setScale(1f, -1f);
            waterBitmap = Bitmap.createBitmap(waterBitmap, 0, 0, waterBitmap.getWidth(), waterBitmap.getHeight(), flip, true);
        } catch (IOException ignored) {
        }
        body.water = waterBitmap;

        if (wheels[0] != null) {
            waterWheelBitmap = Bitmap.createBitmap(wheels[0].bitmapPublish.getWidth(), waterBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(waterWheelBitmap);
            canvas.drawBitmap(waterBitmap, 0, 0, paint);
            for (GWheel wheel : wheels) {
                if(wheel == null)
                    break;
                wheel.water = waterWheelBitmap;
            }
        }
        if (eyes[0] != null) {
            waterWheelBitmap = Bitmap.createBitmap(eyes[0].bitmapPublish.getWidth(), waterBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(waterWheelBitmap);
            canvas.drawBitmap(waterBitmap, 0, 0, paint);
            for (GEye eye : eyes) {
                if(eye == null)
                    break;
                eye.water = waterWheelBitmap;
            }
        }

    }

    /**
     * Needs setWashingMode first, because the body merges layers created there; water is created
     * before the parts switch mode.
     */
    public void setAutoWashingMode(String waterFileName) {
        createWater(waterFileName);

        body.setAutoWashingMode();
        body.setMode(GCar.AUTO_WASHING_MODE);

        for (GEye eye : eyes) {
            if(eye == null)
                break;
            eye.setMode(GCar.AUTO_WASHING_MODE);
            eye.setAutoWashingMode();
        }

        for (GWheel wheel : wheels) {
            if(wheel == null)
                break;
            wheel.setMode(GCar.AUTO_WASHING_MODE);
            wheel.setAutoWashingMode();
        }
    }

	public void setPaintingMode(String maskFileName, float red, float green, float blue, float a){
    	// Float channels are scaled by 255 and truncated: red 1, green 0.5, blue 0, a 1 gives argb
    	// 255,127,0,255.
    	int color = Color.argb((int)(a * 255),(int)(red*255),(int)(green*255),(int)(blue*255));
    	body.setPaintingMode(activity, maskFileName, color);
    	body.setMode(GCar.PAINTING_MODE);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.setMode(GCar.PAINTING_MODE);
    		eye.setPaintingMode(color);
    	}

    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.setMode(GCar.PAINTING_MODE);
    		wheel.setPaintingMode();
    	}
    }
    /**
     * Each part places the water's top edge from y alone.
     */
    public void drawWater(float x, float y){
    	body.drawWater(y);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.drawWater(y);
    	}
    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.drawWater(y);
    	}
    	

    }
    
    public void setTool(int tool){
    	body.setTool(tool);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.setTool(tool);
    	}
    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.setTool(tool);
    	}
    }
    
    public void setStrokeWidth(float strokeWidth){
    	body.setStrokeWidth(strokeWidth);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.setStrokeWidth(strokeWidth);
    	}
    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.setStrokeWidth(strokeWidth);
    	}
    }
    
    /**
     * Uses the same channel scaling as setPaintingMode; each part gives the colour to its stroke
     * paint.
     */
    public void setColor(float red, float green, float blue, float a){
    	int color = Color.argb((int)(a * 255),(int)(red*255),(int)(green*255),(int)(blue*255));
    	body.setColor(color);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.setColor(color);
    	}

    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.setColor(color);
    	}
    }
    
    /**
     * Wheels take no sticker.
     */
    public void setSticker(String stickerFileName){
    	body.setSticker(activity, stickerFileName);
    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.setSticker();
    	}
    }
    
    /**
     * Points are scaled by indexScreen; the same Path goes to every part, so each part must leave
     * it as it found it.
     */
    public void touchDown(float x,float y){
    	path.moveTo(x/indexScreen, y/indexScreen);
    	body.touchDown(path);

    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.touchDown(path);
    	}

    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.touchDown(path);
    	}
    }
    
    public void touchDragg(float x,float y){
    	// Extends the path, so each drag redraws the whole gesture so far in every part.
    	path.lineTo(x/indexScreen, y/indexScreen);
    	body.touchDragg(path);

    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.touchDragg(path);
    	}

    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.touchDragg(path);
    	}
    }
    
    public void touchUp(float x, float y){
    	path.lineTo(x/indexScreen, y/indexScreen);
    	body.touchUp(path);

    	for(GEye eye : eyes){
    		if(eye == null)
    			break;
    		eye.touchUp(path);
    	}
    	for(GWheel wheel : wheels){
    		if(wheel == null)
    			break;
    		wheel.touchUp(path);
    	}
    	// Reset only after every part has seen the final segment, so the next touchDown starts a
    	// fresh stroke.
    	path.reset();
    }
}
