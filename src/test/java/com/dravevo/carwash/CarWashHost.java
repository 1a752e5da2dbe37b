package com.dravevo.carwash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import com.dravevo.carwash.stubs.ShadowTextureGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does the game engine's part, and no more, with Robolectric as the Android host: hands GCar an
 * Activity, a screen scale and one texture handle per part, forwards touches in screen pixels and,
 * after each stage, draws every part's texture upright at its position into target/stages/STAGE.png.
 * Car space and screen pixels have y pointing up, as in GL. Run: mvn -B test -Dtest=CarWashHost
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashHost {
	static final int WIDTH = 400, HEIGHT = 240;
	static final int BODY = 0, EYE = 1, WHEEL = 3;

	final GCar car = new GCar();
	/** Body, two eyes, two wheels: texture handles and positions in car space. */
	final int[] handles = new int[5];
	final int[][] positions = {{0, 40}, {30, 80}, {310, 80}, {50, 0}, {270, 0}};
	float scale;

	void load(float scale) {
		this.scale = scale;
		GLES20.glGenTextures(handles.length, handles, 0);
		car.init(Robolectric.buildActivity(Activity.class).setup().get(), scale);
		car.initBody(positions[0][0], positions[0][1], "body.png", "body_mask.png", handles[0]);
		for (int i = EYE; i < WHEEL; i++)
			car.initEyes(positions[i][0], positions[i][1], "eye.png", "eye_front.png", handles[i]);
		for (int i = WHEEL; i < handles.length; i++)
			car.initWheel(positions[i][0], positions[i][1], "wheel.png", handles[i]);
	}

	/** A touch at the first point, drags through the others and a release at the last, in screen pixels. */
	void stroke(float... xy) {
		car.touchDown(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			car.touchDragg(xy[i], xy[i + 1]);
		car.touchUp(xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** What the part last uploaded, at a point of car space. */
	int pixel(int part, int x, int y) {
		return ShadowTextureGLES20.image(handles[part]).getPixel(x - positions[part][0], y - positions[part][1]);
	}

	void save(String stage) throws IOException {
		Bitmap picture = Bitmap.createBitmap((int) (WIDTH * scale), (int) (HEIGHT * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.LTGRAY);
		canvas.scale(scale, -scale);
		canvas.translate(0, -HEIGHT);
		for (int i = 0; i < handles.length; i++) {
			Bitmap texture = ShadowTextureGLES20.image(handles[i]);
			if (texture != null)
				canvas.drawBitmap(texture, positions[i][0], positions[i][1], null);
		}
		File file = new File("target/stages/" + stage + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}

	@Test
	public void run() throws IOException {
		load(1.5f);
		car.setWashingMode("wheel_dirt.png", "dirt.png", "dirt_wisp.png", "foam.png");
		save("1-washing");
		car.setStrokeWidth(40);
		car.setTool(GCar.WASHING_WISP_TOOL);
		stroke(60, 172, 300, 172, 540, 172);
		save("2-foam");
		car.setTool(GCar.WASHING_SPRAYER_TOOL);
		stroke(150, 172, 450, 172);
		save("3-sprayer");
		car.setTool(GCar.WASHING_BRUSH_TOOL);
		stroke(60, 60, 210, 60);
		save("4-wheel-brush");
		car.setAutoWashingMode("water.png");
		for (int y = 40; y <= 100; y += 20)
			car.drawWater(0, y);
		save("5-water");
		car.setPaintingMode("paint_mask.png", 1f, 0.5f, 0f, 1f);
		save("6-painting");
		car.setColor(0.1f, 0.7f, 0.2f, 1f);
		car.setStrokeWidth(16);
		car.setTool(GCar.PAINTING_BRUSH_TOOL);
		stroke(90, 120, 510, 285);
		save("7-brush");
		car.setSticker("sticker.png");
		car.setStrokeWidth(40);
		car.setTool(GCar.PAINTING_STICKER_TOOL);
		stroke(90, 195, 510, 195);
		save("8-sticker");
	}
}
