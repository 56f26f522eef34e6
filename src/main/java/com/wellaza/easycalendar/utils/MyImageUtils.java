package com.wellaza.easycalendar.utils;

import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class MyImageUtils {

	// 压缩后图片的最长边
	private static final int MAX_SIDE = 1280;

	/**
	 * 把拍照或图库选中的图片缩小压缩成jpg，存到外部存储的wellaza目录下（拍照的图片也存在那里），返回新图片的路径。
	 * 读不出图片时返回原路径。
	 */
	public static String getNewPath(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "wellaza");
		folder.mkdirs();
		File newFile = new File(folder, "new_" + new File(srcPath).getName());
		try {
			FileOutputStream out = new FileOutputStream(newFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			bitmap.recycle();
		}
		return newFile.getPath();
	}
}
