/*
 * Checks how CameraUtil picks preview and picture sizes at a 4:3 ratio from a list given largest
 * first, 1280×960 then 640×480.
 */
package com.selvomex.moecam.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

	@Test
	public void narrowestSizeAlreadyWiderThanAskedIsChosen() {
		Camera camera = Camera.open();
		List<Camera.Size> sizes = new ArrayList<>(Arrays.asList(camera.new Size(1280, 960), camera.new Size(640, 480)));
		// For a width of 320, the narrowest 4:3 size wider than asked, 640, wins for both preview
		// and picture.
		assertEquals(640, CameraUtil.getInstance().getPreviewSize(sizes, 320, 4 / 3f).width);
		assertEquals(640, CameraUtil.getInstance().getPictureSize(sizes, 320, 4 / 3f).width);
		// a wider match gives the size before it
		assertEquals(640, CameraUtil.getInstance().getPictureSize(sizes, 800, 4 / 3f).width);
	}
}
