/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * drawable lookup, bitmap decoding and saving a bitmap to a file. */
package com.ocean.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    /** Writes the bitmap to path (PNG for a ".png" path, else JPEG at quality 100), creating the folder. */
    public static void storeToSD(String path, Bitmap bitmap) throws IOException {
        if (path == null || bitmap == null) {
            throw new IOException("no path or bitmap");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        boolean png = path.toLowerCase().endsWith(".png");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot encode bitmap");
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Decodes image bytes; null for null, empty or undecodable input. */
    public static Bitmap getBitmapFromByte(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
