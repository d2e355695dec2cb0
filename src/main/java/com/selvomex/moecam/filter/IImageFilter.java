package com.selvomex.moecam.filter;

/**
 * A per-pixel filter run on the CPU: it works on the image's pixel buffer and returns the image.
 */
public interface IImageFilter {

	Image process(Image image);
}
