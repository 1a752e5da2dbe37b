/*
 * Drives GCar through CarWashHost at screen scale 2 and checks what each part last uploaded as a
 * texture. The @Before step rebuilds the car before every test. wash() or paint() then sets the
 * mode, a tool is picked, strokes go in as screen pixels, and exact ARGB values are read back in
 * car space. Tests that expect no change compare Bitmap identity rather than pixels, because the
 * shadow stores a fresh copy on every upload.
 */
package com.dravevo.carwash;

import static com.dravevo.carwash.CarWashHost.BODY;
import static com.dravevo.carwash.CarWashHost.EYE;
import static com.dravevo.carwash.CarWashHost.WHEEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.dravevo.carwash.stubs.ShadowTextureGLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of GCar as the engine joins it (CarWashHost), at screen scale 2: touches are given in
 * screen pixels, pixels are read in car space, both with y up. The placeholder art puts the body's
 * outline at x 20..380, y 60..200, its wisp band at y 90..140, the eyes' centres at (60, 110) and
 * (340, 110), the wheels' at (90, 40) and (310, 40).
 */
@RunWith(RobolectricTestRunner.class)
public class GCarTest {
	/**
	 * Exact ARGB values that the placeholder art and the colour calls should yield; ORANGE is
	 * setPaintingMode's (1, 0.5, 0, 1) read back as FF, 7F, 00.
	 */
	static final int BODY_COLOR = 0xFF2F6FD0, DIRT = 0xFF7B5B3A, WISP = 0xFF4E5B31, FOAM = 0xFFF4F4F4,
			WATER = 0xFF40E0E0, PAINT_MASK = 0xFF333333, STICKER = 0xFFE0309F, EYE_COLOR = 0xFFFFF6C0,
			PUPIL = 0xFF101010, WHEEL_DIRT = 0xFFA06E3C, ORANGE = 0xFFFF7F00, BLUE = 0xFF0000FF;

	final CarWashHost host = new CarWashHost();
	/**
	 * The same GCar the host drives, so calls on either act on one car.
	 */
	final GCar car = host.car;

	@Before
	public void load() {
		// At scale 2 a screen coordinate halves into car space, so a stroke at screen y 220 lands
		// on car y 110.
		host.load(2f);
	}

	private void wash() {
		car.setWashingMode("wheel_dirt.png", "dirt.png", "dirt_wisp.png", "foam.png");
		car.setStrokeWidth(20);
	}

	private void paint() {
		// Painting tests first enter washing mode, then switch to painting.
		wash();
		car.setPaintingMode("paint_mask.png", 1f, 0.5f, 0f, 1f);
	}

	@Test
	public void movedPartsTakeStrokesAtTheirOwnOffset() {
		car.setBodyPosition(0, 0);
		car.setEyePosition(170, 40, 0);
		car.setWheelPosition(150, 0, 0);
		// The host's positions are moved to match, because pixel() subtracts them; left stale,
		// every read would land at the wrong offset.
		host.positions[BODY] = new int[] {0, 0};
		host.positions[EYE] = new int[] {170, 40};
		host.positions[WHEEL] = new int[] {150, 0};
		wash();
		car.setTool(GCar.WASHING_WISP_TOOL);
		// Screen (200..700, 140) is car x 100..350 at y 70, inside the moved body's wisp band.
		host.stroke(200, 140, 700, 140);
		assertEquals(FOAM, host.pixel(BODY, 250, 70));
		assertEquals(FOAM, host.pixel(EYE, 200, 70));
		assertEquals(DIRT, host.pixel(BODY, 250, 40));
		car.setTool(GCar.WASHING_BRUSH_TOOL);
		// Car x 170..210 at y 40, which passes through the moved wheel's centre (190, 40).
		host.stroke(340, 80, 420, 80);
		assertEquals(0, host.pixel(WHEEL, 190, 40));
		assertEquals(WHEEL_DIRT, host.pixel(WHEEL, 190, 65));
	}

	@Test
	public void washingModeShowsDirtAndWispsCutToEachPart() {
		wash();
		assertEquals(DIRT, host.pixel(BODY, 200, 70));
		assertEquals(WISP, host.pixel(BODY, 200, 115));
		// x 10 lies left of the outline, so the body texture is transparent there.
		assertEquals(0, host.pixel(BODY, 10, 100));
		assertEquals(WISP, host.pixel(EYE, 60, 110));
		assertEquals(DIRT, host.pixel(EYE, 60, 86));
		assertEquals(WHEEL_DIRT, host.pixel(WHEEL, 90, 40));
		// Offset (2, 2) in the wheel texture, outside the wheel's art.
		assertEquals(0, host.pixel(WHEEL, 52, 2));
	}

	@Test
	public void wispLeavesFoamAndItsReleaseTakesTheDirtUnderIt() {
		wash();
		car.setTool(GCar.WASHING_WISP_TOOL);
		// Car y 110, x 60..340, crossing the wisp band and the left eye's centre.
		host.stroke(120, 220, 680, 220);
		assertEquals(FOAM, host.pixel(BODY, 200, 110));
		assertEquals(FOAM, host.pixel(EYE, 60, 110));
		// y 170 is outside the band, so the dirt there is untouched.
		assertEquals(DIRT, host.pixel(BODY, 200, 170));
		car.setTool(GCar.WASHING_SPRAYER_TOOL);
		host.stroke(300, 220, 500, 220);
		// Spraying over the foam takes off the dirt beneath as well, baring the body colour.
		assertEquals(BODY_COLOR, host.pixel(BODY, 200, 110));
	}

	@Test
	public void sprayerRinsesWispsAwayAndLeavesTheDirt() {
		wash();
		car.setTool(GCar.WASHING_SPRAYER_TOOL);
		// Reaches only car x 300, so the wisp at x 360 survives.
		host.stroke(120, 230, 600, 230);
		assertEquals(DIRT, host.pixel(BODY, 200, 115));
		assertEquals(DIRT, host.pixel(EYE, 60, 115));
		assertEquals(WISP, host.pixel(BODY, 360, 115));
	}

	@Test
	public void brushScrubsTheWheelsOnly() {
		wash();
		car.setTool(GCar.WASHING_BRUSH_TOOL);
		// Car x 60..120 at y 40 covers the first wheel's centre only.
		host.stroke(120, 80, 240, 80);
		assertEquals(0, host.pixel(WHEEL, 90, 40));
		assertEquals(WHEEL_DIRT, host.pixel(WHEEL, 90, 70));
		assertEquals(WHEEL_DIRT, host.pixel(WHEEL + 1, 310, 40));
	}

	@Test
	public void waterTakesTheDirtUnderItForGood() {
		wash();
		car.setAutoWashingMode("water.png");
		car.drawWater(0, 100);
		assertEquals(WATER, host.pixel(BODY, 200, 110));
		assertEquals(WATER, host.pixel(EYE, 75, 115));
		assertEquals(DIRT, host.pixel(BODY, 200, 150));
		// Once the water has moved on, the rows it left show clean colour: its dirt is gone for
		// good.
		car.drawWater(0, 60);
		assertEquals(BODY_COLOR, host.pixel(BODY, 200, 110));
		assertEquals(EYE_COLOR, host.pixel(EYE, 75, 115));
		assertEquals(WATER, host.pixel(BODY, 200, 70));
		assertEquals(WATER, host.pixel(WHEEL, 90, 70));
		// The wheel's centre row at y 40 was not reached, so its dirt stays.
		assertEquals(WHEEL_DIRT, host.pixel(WHEEL, 90, 40));
	}

	@Test
	public void paintingModeShowsTheColourUnderTheMask() {
		paint();
		assertEquals(ORANGE, host.pixel(BODY, 200, 80));
		assertEquals(PAINT_MASK, host.pixel(BODY, 200, 165));
		assertEquals(0, host.pixel(BODY, 10, 100));
		assertEquals(ORANGE, host.pixel(EYE, 60, 125));
		assertEquals(PUPIL, host.pixel(EYE, 60, 110));
	}

	@Test
	public void brushPaintsTheStrokeInTheColour() {
		paint();
		car.setColor(0f, 0f, 1f, 1f);
		car.setTool(GCar.PAINTING_BRUSH_TOOL);
		// Car y 85, inside the body and the eye.
		host.stroke(80, 170, 720, 170);
		assertEquals(BLUE, host.pixel(BODY, 200, 85));
		assertEquals(BLUE, host.pixel(EYE, 60, 90));
		assertEquals(ORANGE, host.pixel(BODY, 200, 120));
	}

	@Test
	public void stickerIsStampedAlongTheStroke() {
		paint();
		car.setSticker("sticker.png");
		car.setTool(GCar.PAINTING_STICKER_TOOL);
		// Car y 130.
		host.stroke(120, 260, 680, 260);
		assertEquals(STICKER, host.pixel(BODY, 200, 130));
		assertEquals(STICKER, host.pixel(EYE, 60, 125));
		assertEquals(ORANGE, host.pixel(BODY, 200, 100));
	}

	@Test
	public void strokesWithoutAToolOfTheModeChangeNothing() {
		wash();
		Bitmap[] before = textures();
		// No tool has been set yet.
		host.stroke(120, 220, 680, 220);
		// A painting tool while still in washing mode.
		car.setTool(GCar.PAINTING_BRUSH_TOOL);
		host.stroke(120, 220, 680, 220);
		// From BODY means every part.
		assertSameTextures(before, BODY);
		car.setPaintingMode("paint_mask.png", 1f, 0.5f, 0f, 1f);
		before = textures();
		car.setTool(GCar.WASHING_SPRAYER_TOOL);
		host.stroke(120, 220, 680, 220);
		assertSameTextures(before, BODY);
	}

	@Test
	public void wheelsTakeNoPaintAndNoSticker() {
		paint();
		Bitmap[] before = textures();
		car.setTool(GCar.PAINTING_BRUSH_TOOL);
		// Car y 40, the wheels' row; the body may change, and only parts from WHEEL on are
		// checked.
		host.stroke(120, 80, 700, 80);
		car.setSticker("sticker.png");
		car.setTool(GCar.PAINTING_STICKER_TOOL);
		host.stroke(120, 80, 700, 80);
		assertSameTextures(before, WHEEL);
	}

	private Bitmap[] textures() {
		Bitmap[] images = new Bitmap[host.handles.length];
		for (int i = 0; i < images.length; i++)
			images[i] = ShadowTextureGLES20.image(host.handles[i]);
		return images;
	}

	/** Parts from the given one on uploaded nothing since before. */
	private void assertSameTextures(Bitmap[] before, int from) {
		Bitmap[] after = textures();
		for (int i = from; i < before.length; i++)
			assertSame(before[i], after[i]);
	}
}
