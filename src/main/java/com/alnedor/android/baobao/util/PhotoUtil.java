/*
 * Starts the camera, the image picker or the system crop screen with startActivityForResult and
 * fixed request codes, writing output to fixed files at the external storage root whose Uris stay
 * in static fields for the caller's onActivityResult. Typical flows are openCamera then
 * cropCapturedImage on cameraUri, or openAlbum then cropImage on the returned Uri; decodeBitmap
 * and compressBitmap then turn the result into PNG bytes.
 */
package com.alnedor.android.baobao.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像的拍照、相册选图和裁剪。请求码：1 拍照（存到cameraUri），2 相册，
 * 3 裁剪拍的照片（存到licenseUri），4 裁剪相册的图（存到photoUri）
 */
public class PhotoUtil {
	public static Uri cameraUri;
	public static Uri licenseUri;
	public static Uri photoUri;

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static Uri sdCardFile(String name) {
		// Each name maps to one fixed file, so every call overwrites the previous picture; this
		// needs mounted external storage, which isSdCardAvailable reports.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name));
	}

	public static void openCamera(Activity activity) {
		cameraUri = sdCardFile("temp.png");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(intent, 1);
	}

	public static void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}

	public static void cropCapturedImage(Uri uri, Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
		licenseUri = sdCardFile("business_license.png");
		crop(uri, activity, aspectX, aspectY, outputX, outputY, licenseUri, 3);
	}

	public static void cropImage(Uri uri, Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
		photoUri = sdCardFile("temp2.png");
		crop(uri, activity, aspectX, aspectY, outputX, outputY, photoUri, 4);
	}

	/**
	 * Passes the aspect ratio, the output size in pixels, the target Uri and the PNG format as
	 * extras on the crop intent.
	 */
	private static void crop(Uri uri, Activity activity, int aspectX, int aspectY, int outputX, int outputY, Uri output, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Throws FileNotFoundException if the Uri can't be opened; the stream is closed either way,
	 * and the result is null when the data is not a decodable image.
	 */
	public static Bitmap decodeBitmap(Uri uri, Activity activity) throws FileNotFoundException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** PNG字节；recycle为true时压完回收bitmap */
	public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The bytes are already in the stream, so recycling first does not affect the result, but
		// the caller must not draw the bitmap afterwards.
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
