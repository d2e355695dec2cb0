package com.selvomex.moecam.filter;

/**
 * 夜色: a dark blue night tone. Most of the colour goes, the photo darkens, and the shadows turn
 * deep blue.
 */
public class NightFilter implements IImageFilter {

	@Override
	public Image process(Image image) {
		int[] pixels = image.colorArray;
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = (c >> 16) & 0xff;
			int g = (c >> 8) & 0xff;
			int b = c & 0xff;
			int gray = (r * 77 + g * 150 + b * 29) >> 8;
			// Keep 30% of the colour.
			r = (r * 3 + gray * 7) / 10;
			g = (g * 3 + gray * 7) / 10;
			b = (b * 3 + gray * 7) / 10;
			r = r * 45 / 100;
			g = g * 60 / 100;
			b = Math.min(255, b * 90 / 100 + 25);
			pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return image;
	}
}
