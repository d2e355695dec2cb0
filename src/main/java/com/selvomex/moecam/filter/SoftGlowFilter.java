package com.selvomex.moecam.filter;

/**
 * 迷离: a soft, hazy glow. The photo is blurred, the blur is laid over the photo in screen mode,
 * which brightens it, and that is mixed half and half with the blur.
 */
public class SoftGlowFilter implements IImageFilter {

	@Override
	public Image process(Image image) {
		int w = image.width;
		int h = image.height;
		int[] pixels = image.colorArray;
		int radius = Math.max(2, Math.min(w, h) / 60);
		// Rows then columns: each pass writes its result transposed, so two passes give a box blur.
		int[] turned = new int[pixels.length];
		int[] blur = new int[pixels.length];
		blurRowsTransposed(pixels, turned, w, h, radius);
		blurRowsTransposed(turned, blur, h, w, radius);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int b = blur[i];
			pixels[i] = (c & 0xff000000) | (glow((c >> 16) & 0xff, (b >> 16) & 0xff) << 16)
					| (glow((c >> 8) & 0xff, (b >> 8) & 0xff) << 8) | glow(c & 0xff, b & 0xff);
		}
		return image;
	}

	private static int glow(int color, int blurred) {
		int screen = 255 - (255 - color) * (255 - blurred) / 255;
		return (screen + blurred) / 2;
	}

	/**
	 * Averages each pixel of src (w by h) with its radius neighbours in the row, and writes the
	 * row as a column of dst (h by w). Pixels past the edges repeat the edge pixel.
	 */
	private static void blurRowsTransposed(int[] src, int[] dst, int w, int h, int radius) {
		int window = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int c = src[row + Math.min(Math.max(i, 0), w - 1)];
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = (src[row + x] & 0xff000000) | ((r / window) << 16)
						| ((g / window) << 8) | (b / window);
				// Slide the window one pixel right.
				int out = src[row + Math.max(x - radius, 0)];
				int in = src[row + Math.min(x + radius + 1, w - 1)];
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
