/*
 * Opens the system content picker for any image as soon as it is launched for a result. It copies
 * the chosen content byte for byte into one fixed cache file, hands back that file's path and
 * always finishes.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.lib.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the system's picker and returns it as a file path ("photo_path"): the picked
 * image is copied, EXIF and all, into the cache folder.
 */
public class SelectPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation opens the picker; after a recreation, the result of the picker
        // started earlier still arrives, and a second picker would stack on top of it.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The same file name is used every time, so each pick overwrites the previous copy.
            File file = new File(getCacheDir(), "photo.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // A result is set only when the copy succeeds. On cancel, no data or a read error,
                // the caller gets the default RESULT_CANCELED and no path.
                setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
            } catch (IOException e) {
                ToastUtil.show("读取图片失败。");
            }
        }
        finish();
    }
}
