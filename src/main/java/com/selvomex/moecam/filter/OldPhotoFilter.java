package com.selvomex.moecam.filter;

/**
 * 怀旧: an old photo. The colours turn sepia and the photo darkens towards its corners.
 */
public class OldPhotoFilter implements IImageFilter {

	@Override
	public Image process(Image image) {
		int w = image.width;
		int h = image.height;
		int[] pixels = image.colorArray;
		float cx = w / 2f;
		float cy = h / 2f;
		float farthest = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				int c = pixels[i];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				// The centre keeps its light, the corners keep 55% of it.
				float dx = x - cx;
				float dy = y - cy;
				float light = 1f - 0.45f * (dx * dx + dy * dy) / farthest;
				int sr = (int) Math.min(255f, (0.393f * r + 0.769f * g + 0.189f * b) * light);
				int sg = (int) Math.min(255f, (0.349f * r + 0.686f * g + 0.168f * b) * light);
				int sb = (int) Math.min(255f, (0.272f * r + 0.534f * g + 0.131f * b) * light);
				pixels[i] = (c & 0xff000000) | (sr << 16) | (sg << 8) | sb;
			}
		}
		return image;
	}
}
