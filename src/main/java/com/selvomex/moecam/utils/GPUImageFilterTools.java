package com.selvomex.moecam.utils;

import android.content.Context;

import com.selvomex.moecam.filter.IImageFilter;
import com.selvomex.moecam.filter.NightFilter;
import com.selvomex.moecam.filter.OldPhotoFilter;
import com.selvomex.moecam.filter.SoftGlowFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/**
 * The filters of the beautify filter strip, by id: 0 to 7 render through GPUImage, 8 to 10 are
 * per-pixel filters run on the CPU.
 */
public class GPUImageFilterTools {

	/**
	 * Each colour matrix has one row of r, g, b, a weights per output channel (r, g, b, a).
	 * 
	 * @param id 0 原图, 1 晨曦, 2 流年, 3 黑白, 4 暖黄, 5 黄昏, 6 透镜, 7 清冷
	 * @return the filter, or null for any other id
	 */
	public static GPUImageFilter doFilterForType(Context context, int id) {
		switch (id) {
		case 0:
			// 原图
			return new GPUImageFilter();
		case 1:
			// 晨曦: bright, rosy light
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.15f, 0.05f, 0.05f, 0.0f,
					0.02f, 1.0f, 0.0f, 0.0f,
					0.05f, 0.0f, 1.02f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 2:
			// 流年: faded colours with a yellow cast
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					0.68f, 0.34f, 0.03f, 0.0f,
					0.1f, 0.89f, 0.03f, 0.0f,
					0.08f, 0.26f, 0.48f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 3:
			// 黑白
			return new GPUImageGrayscaleFilter();
		case 4:
			// 暖黄: warm yellow
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.1f, 0.05f, 0.0f, 0.0f,
					0.03f, 1.08f, 0.0f, 0.0f,
					0.0f, 0.05f, 0.7f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 5:
			// 黄昏: darker, orange-red dusk
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.0f, 0.1f, 0.0f, 0.0f,
					0.05f, 0.78f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.55f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 6:
			// 透镜: vivid, strongly saturated colours
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					1.47f, -0.43f, -0.04f, 0.0f,
					-0.13f, 1.17f, -0.04f, 0.0f,
					-0.13f, -0.43f, 1.56f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 7:
			// 清冷: cool blue
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					0.85f, 0.05f, 0.0f, 0.0f,
					0.0f, 0.95f, 0.05f, 0.0f,
					0.0f, 0.1f, 1.15f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		default:
			return null;
		}
	}

	/**
	 * @param id 8 迷离, 9 夜色, 10 怀旧
	 * @return the filter, or null for any other id
	 */
	public static IImageFilter doFilterForType(int id) {
		switch (id) {
		case 8:
			// 迷离
			return new SoftGlowFilter();
		case 9:
			// 夜色
			return new NightFilter();
		case 10:
			// 怀旧
			return new OldPhotoFilter();
		default:
			return null;
		}
	}
}
