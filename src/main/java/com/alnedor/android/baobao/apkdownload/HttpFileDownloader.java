/*
 * Downloads a URL to a file with a blocking HttpClient GET. It can resume a partial file through a
 * Range header and unpacks gzip-encoded responses. download reports coarse percent progress to a
 * DownloadListener and calls onComplete only after the body is fully written and the streams are
 * closed. It returns the bytes written by this call and throws when the status is anything other
 * than 200 or 206. The call blocks until the body is read or a timeout fires.
 */
package com.alnedor.android.baobao.apkdownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

// 基于HttpClient+HttpGet的文件下载工具类
// 支持断点续传、GZIP,覆盖开关
public class HttpFileDownloader {

    /**
     * Timeouts are in milliseconds: 10 s to connect and 40 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int SOCKET_TIMEOUT = 40 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;

    // 文件下载进度监听接口
    public interface DownloadListener {
        void onProgress(int percent);

        void onComplete();
    }

    public static long download(String url, File savePath, boolean isResume,
                                DownloadListener listener) throws Exception {
        // Without resume, an existing file is deleted so the download starts from zero.
        if (!isResume && savePath.exists() && savePath.isFile()) {
            savePath.delete();
        }

        int existFileLength = 0;
        if (isResume && savePath.exists()) {
            if (savePath.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(savePath);
                    // The existing file size becomes the resume offset; for example, 3000 bytes
                    // gives the header bytes=3000-.
                    existFileLength = fis.available();
                } catch (IOException e) {
                    throw e;
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        }

        HttpGet httpGet = new HttpGet(url);

        if (existFileLength > 0) {
            httpGet.addHeader("RANGE", "bytes=" + existFileLength + "-"); // 尝试续传
        }

        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(params);

        long downloadSize = -1;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any other status leaves downloadSize at -1, which makes the method throw after
            // cleanup.
            if (statusCode == HttpStatus.SC_OK
                    || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {

                in = httpResponse.getEntity().getContent();

                // 文件长度
                long fileLength = httpResponse.getEntity().getContentLength();

                Header encodingHeader = httpResponse
                        .getFirstHeader("Content-Encoding");
                // For gzip content the entity length is the compressed size, so fileLength is set
                // to -1 and no progress is reported.
                if (encodingHeader != null
                        && encodingHeader.getValue().equalsIgnoreCase("gzip")) {
                    in = new GZIPInputStream(in);
                    fileLength = -1;
                }

                // Appends only when resuming and the server answered 206. A 200 reply overwrites
                // the file with the full body.
                fos = new FileOutputStream(savePath,
                        isResume && statusCode == HttpStatus.SC_PARTIAL_CONTENT);
                byte[] buff = new byte[BUFFER_SIZE];
                int readLength = 0;
                long readTotal = 0;
                int percent = 0;
                while ((readLength = in.read(buff)) > 0) {
                    fos.write(buff, 0, readLength);
                    fos.flush();

                    readTotal += readLength;

                    // Reports on the first chunk, then whenever the real percent exceeds a counter
                    // that rises by 5 by more than 5. With fileLength 1000, a first chunk ending
                    // at 80 bytes reports 8 and the counter becomes 5. Reaching 120 bytes reports
                    // 12 and the counter becomes 10.
                    if (listener != null && fileLength > 0
                            && (percent == 0 || (int) (readTotal * 100 / fileLength)
                            - 5 > percent)) {
                        percent += 5;
                        listener.onProgress((int) (readTotal * 100 / fileLength));
                    }
                }

                // readTotal starts at zero and only grows, so this counts bytes written by this
                // call only, excluding any already on disk when resuming.
                downloadSize = (readTotal < 0) ? 0 : readTotal;

            }
        } finally {
            if (fos != null)
                fos.close();
            if (in != null) {
                in.close();
            }
            // Runs on every path, exceptions included, closing the streams and shutting down the
            // client's connection manager.
            httpClient.getConnectionManager().shutdown();
        }

        // -1 here means the status was neither 200 nor 206.
        if (downloadSize < 0) {
            throw new Exception("Download file fail: " + url);
        }
        if (listener != null) {
            listener.onComplete();
        }

        return downloadSize;
    }

}
