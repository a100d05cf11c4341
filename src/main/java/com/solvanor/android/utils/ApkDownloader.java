/*
 * Downloads the update package into the update directory on a background thread, writing progress
 * into the shared UpdateManager and signalling it through its handler. The manager supplies
 * downloadUrl and the cancelled flag and receives updateDir, apkPath and progress. Message 1
 * follows each read, 2 marks the end of the stream, and 0 is sent when external storage isn't
 * mounted.
 */
package com.solvanor.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloader implements Runnable {
    final UpdateManager manager;

    ApkDownloader(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public void run() {
        try {
            if (StorageUtil.isExternalStorageMounted()) {
                this.manager.updateDir = SystemUtils.UPDATE_DIR;
                FileUtils.createDirIfMissing(this.manager.updateDir);
                this.manager.apkPath = String.valueOf(this.manager.updateDir) + File.separator + "exampleapp" + ".apk";
                FileOutputStream fos = new FileOutputStream(new File(this.manager.apkPath));
                URL url = new URL(this.manager.downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asking for identity encoding keeps the body uncompressed, so the reported
                // content length matches the bytes read and can drive the percentage.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int count = 0;
                // Reads until the end of the stream or until the download is cancelled.
                do {
                    int numRead = is.read(buffer);
                    count += numRead;
                    // Progress is a whole percentage of the reported length, e.g. 51200 of 102400
                    // bytes gives 50.
                    this.manager.progress = (int) ((((float) count) / ((float) length)) * 100.0f);
                    this.manager.handler.sendEmptyMessage(1);
                    if (numRead > 0) {
                        fos.write(buffer, 0, numRead);
                    } else {
                        this.manager.handler.sendEmptyMessage(2);
                        fos.close();
                        is.close();
                        return;
                    }
                } while (!this.manager.cancelled);
                fos.close();
                is.close();
            } else {
                this.manager.handler.sendEmptyMessage(0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
