/*
 * Checks one runtime permission at a time for the given activity. If the permission is missing, it
 * starts the system request and returns false at once instead of waiting for the answer. Each
 * getInstance call makes a new object bound to that activity. The user's answer arrives in the
 * activity's own permission callback with request code REQUEST_PERMISSION.
 */
package com.alnedor.android.baobao.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已有就返回true；没有就向用户申请并返回false，用户允许后再点一次即可
 */
public class PermissionUtil {
	private static final int REQUEST_PERMISSION = 100;
	private final Activity activity;

	private PermissionUtil(Activity activity) {
		this.activity = activity;
	}

	public static PermissionUtil getInstance(Activity activity) {
		return new PermissionUtil(activity);
	}

	public boolean hasCameraPermission() {
		return check(Manifest.permission.CAMERA);
	}

	public boolean hasStoragePermission() {
		return check(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private boolean check(String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
		return false;
	}
}
