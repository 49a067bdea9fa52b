// Stand-in for bither's NativeUtil (a native JPEG compressor with no served build):
// writes the bitmap as a JPEG at the given quality through Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    private static final String TAG = "NativeUtil";

    public static void compressBitmap(Bitmap bit, String fileName, int quality) {
        if (bit == null) {
            Log.e(TAG, "compressBitmap: no bitmap for " + fileName);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "compressBitmap: " + e);
        }
    }
}
