/*
 * The url is fixed at construction. doInBackground resolves it through HttpRequest.serverUrl,
 * streams it into the cache file and returns that file. On an IOException it deletes the partial
 * file and returns null.
 */
package com.bralevo;

import android.content.Context;
import android.os.AsyncTask;

import com.bralevo.lib.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file (the callback tone) into the cache directory under the url's last segment,
 * the name MainActivity checks for; a failed download leaves no file.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {

    private final Context context;
    private final String url;

    public DownloadFileAsync(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf("/") + 1));
        try {
            save(new URL(HttpRequest.serverUrl(url)).openStream(), file);
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /** Writes the whole stream to the file and closes the stream. */
    public static void save(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read reports the end with -1.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Both streams are closed only when the copy finishes without an exception.
        out.close();
        in.close();
    }
}
