package com.selvomex.moecam.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Image files on the external storage.
 */
public class FileUtil {

	/** The external storage root, e.g. /storage/emulated/0. */
	public static final String SDCARD_PAHT = Environment.getExternalStorageDirectory().getPath();

	/** compressBmpFromBmp lowers the JPEG quality until the photo fits in this many bytes. */
	private static final int MAX_COMPRESS_SIZE = 100 * 1024;

	/**
	 * Writes the bitmap to path: PNG when the path ends with .png, JPEG otherwise. quality is
	 * 0-100 (PNG ignores it). Returns whether the file was written.
	 */
	public static boolean writeImage(Bitmap bitmap, String path, int quality) {
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The paths of the image files (.jpg, .jpeg, .png) directly in dir, newest first, in a new
	 * list the caller may change. The list is empty when dir is missing.
	 */
	public static List<String> getListImagePath(String dir) {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files == null) return paths;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Files saved within the same second by time share lastModified; their names
				// (the save time in milliseconds) then decide.
				if (lhs.lastModified() != rhs.lastModified()) {
					return lhs.lastModified() > rhs.lastModified() ? -1 : 1;
				}
				return rhs.getName().compareTo(lhs.getName());
			}
		});
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				paths.add(file.getPath());
			}
		}
		return paths;
	}

	/**
	 * Deletes the file at path; returns whether it was deleted.
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * The bitmap scaled to the given width, keeping its aspect ratio.
	 */
	public static Bitmap getScaledBitmap(Bitmap bitmap, int width) {
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Encodes the bitmap as JPEG, lowering the quality from 100 in steps of 10 until it fits in
	 * MAX_COMPRESS_SIZE (or the quality reaches 10), and returns the decoded result.
	 */
	public static Bitmap compressBmpFromBmp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > MAX_COMPRESS_SIZE && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
