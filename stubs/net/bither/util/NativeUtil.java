// Stand-in for bither's NativeUtil (a native JPEG compressor with no served build):
// writes the bitmap as a JPEG at the given quality through Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    private static final String TAG = "NativeUtil";

    private NativeUtil() {
    }

    public static void compressBitmap(Bitmap bit, String fileName, int quality) {
        if (bit == null || fileName == null) {
            Log.e(TAG, "compressBitmap: no bitmap or no file name (" + fileName + ")");
            return;
        }
        if (quality < 0) {
            quality = 0;
        } else if (quality > 100) {
            quality = 100;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            if (!bit.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                Log.e(TAG, "compressBitmap: compress failed for " + fileName);
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "compressBitmap: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
