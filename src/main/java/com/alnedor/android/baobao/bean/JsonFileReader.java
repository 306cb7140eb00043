/*
 * Reads a whole asset file into memory in 1024-byte chunks and returns it as a String decoded with
 * the platform default charset.
 */
package com.alnedor.android.baobao.bean;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {

    public static String getJson(Context mContext, String fileName) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            InputStream mInputStream = mContext.getAssets().open(fileName);
            BufferedInputStream inputStream = new BufferedInputStream(mInputStream);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    stream.write(buf, 0, len);
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // Any IOException, including a missing asset, is only printed; the method then returns
            // the bytes read so far, or an empty string if open failed.
            e.printStackTrace();
        }
        return stream.toString();
    }
}
