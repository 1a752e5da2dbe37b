/*
 * Base for each car part: loads the part texture from assets, flipped vertically, into
 * bitmapPublish, and tracks position, mode and tool. It owns a plain paint for bitmap copies plus
 * stroke paints that differ in Porter-Duff mode. Subclasses compose layers on canvasPublish and
 * call drawBitmapInTexture to push bitmapPublish into the GL texture textureHandle, and GCar
 * drives the setters here for every part.
 */
package com.dravevo.carwash;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public class GCarPart {
	public Bitmap bitmapPublish;
	protected Canvas canvasPublish;

	/**
	 * Part offset in car bitmap coordinates; subclasses subtract it to map shared paths and water
	 * height into their own bitmap.
	 */
	protected float x,y;
	protected int textureHandle;
	
	protected int mode = GCar.WASHING_MODE;
	protected int tool = GCar.NO_TOOL;
	
	public Bitmap water;
	
	protected Paint
	 	paint_SIMPLE,
	 	paint_STANDART,
	 	paint_DST_IN,
		paint_DST_OUT,
		paint_SRC_IN,
		paint_SRC_ATOP,
		paint_DST_ATOP;
	
	public GCarPart(Activity activity, int x, int y, String textureFileName, int textureHandle){
		this.x = x;
		this.y = y;
		this.textureHandle = textureHandle;
		
		createPaints();
		
		bitmapPublish = getBitmap(activity, textureFileName, true);
		canvasPublish = new Canvas(bitmapPublish);
	}
   
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	public void setMode(int mode){
		this.mode = mode;
	}
	
	public void setTool(int tool){
    	this.tool = tool;
    }
    
    /**
     * Width only matters when a paint strokes a path; bitmap draws ignore it.
     */
    public void setStrokeWidth(float strokeWidth){
    	paint_SIMPLE.setStrokeWidth(strokeWidth);

    	paint_STANDART.setStrokeWidth(strokeWidth);
    	paint_DST_IN.setStrokeWidth(strokeWidth);
    	paint_DST_OUT.setStrokeWidth(strokeWidth);
    	paint_SRC_IN.setStrokeWidth(strokeWidth);
    	paint_SRC_ATOP.setStrokeWidth(strokeWidth);
    	paint_DST_ATOP.setStrokeWidth(strokeWidth);
    }
    

    /**
     * Only paint_STANDART takes the colour; the mode paints stay opaque black, whose alpha is what
     * DST_OUT and DST_IN use.
     */
    public void setColor(int color){

    	paint_STANDART.setColor(color);

    }

	
	protected void createPaints(){
	 	paint_SIMPLE = new Paint();
	 	paint_STANDART = createPaint(Color.BLACK);
	 	paint_DST_IN = createPaint(Color.BLACK, PorterDuff.Mode.DST_IN);
		paint_DST_OUT = createPaint(Color.BLACK, PorterDuff.Mode.DST_OUT);
		paint_SRC_IN = createPaint(Color.BLACK, PorterDuff.Mode.SRC_IN);
		paint_SRC_ATOP = createPaint(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		paint_DST_ATOP = createPaint(Color.BLACK, PorterDuff.Mode.DST_ATOP);
	}
	
	/**
	 * Every part bitmap passes through the same flip, so layers drawn on each other line up. If
	 * the asset cannot be opened, the IOException is swallowed and null is returned.
	 */
	protected Bitmap getBitmap(Activity activity, String textureFileName, boolean toMutable){
    	AssetManager manager = activity.getAssets();
    	Bitmap bitmap = null;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inMutable = true;
		try (InputStream open = manager.open(textureFileName)) {
			
			bitmap = BitmapFactory.decodeStream(open, null, options);
			//Переворачиваем по вертикали
			Matrix m = new Matrix();
			m.setScale(1f, -1f);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			
		} catch (IOException e) {
		}
    	return bitmap;
    }
	/**
	 * Needs a current GL context. texSubImage2D writes at 0,0 into existing texture storage, which
	 * must be at least as large as bitmapPublish, and binding 0 afterwards leaves no texture
	 * bound.
	 */
	protected void drawBitmapInTexture(){
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0 ,0, 0, bitmapPublish);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	protected Paint createPaint(int color, PorterDuff.Mode mode){
		Paint rez = createPaint(color);
		rez.setXfermode(new PorterDuffXfermode(mode));
		return rez;
	}
	protected Paint createPaint(int color){
		Paint rez = new Paint();
		rez.setAntiAlias(true);
		rez.setColor(color);
		rez.setPathEffect(new CornerPathEffect(100));//Делает линии закругленными
		rez.setStyle(Paint.Style.STROKE);
		rez.setStrokeJoin(Paint.Join.ROUND);
		rez.setStrokeCap(Paint.Cap.ROUND);
		rez.setStrokeWidth(120);
		
		return rez;
	}
}
