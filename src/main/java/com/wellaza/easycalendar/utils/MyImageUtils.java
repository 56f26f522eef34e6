/*
 * Turns a gallery content URI into a file path, and makes a smaller JPEG copy of an image file.
 * getGalleryPath reads one column from the first row of a MediaStore query. getNewPath reads only
 * the image size, picks a power-of-two sample size, decodes the image and writes the copy. When
 * decoding or writing fails, the caller gets the source path back.
 */
package com.wellaza.easycalendar.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
	 * 图库返回的内容URI通过MediaStore的DATA列换成文件路径；查不到行或没有这一列时返回null。
	 */
	public static String getGalleryPath(ContentResolver resolver, Uri uri) {
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		// The resolver may return null for a URI it cannot serve, so the null check comes first;
		// the finally closes the cursor even when reading throws.
		Cursor c = resolver.query(uri, filePathColumns, null, null, null);
		String picturePath = null;
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					if (columnIndex >= 0) {
						picturePath = c.getString(columnIndex);
					}
				}
			} finally {
				c.close();
			}
		}
		return picturePath;
	}

	/**
	 * 把拍照或图库选中的图片缩小压缩成jpg，存到外部存储的wellaza目录下（拍照的图片也存在那里），返回新图片的路径。
	 * 读不出图片时返回原路径。
	 */
	public static String getNewPath(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// The sample size doubles until the longer side divided by it is at most 1280. For
		// example, 4000x3000 gives 4000/2=2000, then 4000/4=1000, so sampleSize is 4. If reading
		// the size failed, outWidth is -1 and the loop does not run.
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
			// recycle runs in the finally after a successful or failed write, so the bitmap memory
			// is freed before either path is returned.
			bitmap.recycle();
		}
		return newFile.getPath();
	}
}
