/*
 * Static helpers that decode, scale, save and free bitmaps. Resource decoding reads the bounds
 * first, lets calculateInSampleSize pick a power-of-two reduction toward the screen size, then
 * decodes. getSaveFile, saveFileToSdcard and deleteFromSdCard all resolve the same folder under
 * the external storage root, so getSaveFile with a given name yields the path saveFileToSdcard
 * writes to. saveFileToSdcard recycles its input after a successful write, so callers must not
 * draw that bitmap afterwards.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public final class BitmapUtils {

    /**
     * Joined to the external storage path by plain string concatenation, hence the leading slash.
     */
    public static final String FOLDER = "/saved_images";

    /**
     * Fixed names inside FOLDER; saving under one of them replaces the earlier file.
     */
    public static final String COMPE_INVITE_FILE_NAME = "image_compe.jpg";
    public static final String STR_LEADER_BOARD_FILE_NAME = "image_leaderboard.jpg";
    public static final String STR_SCORECARD_FILE_NAME = "image_scorecard.jpg";

    private BitmapUtils (){
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int halfHeight;
        int halfWidth;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // When neither side is over the request, the sample size stays 1. The loop needs both
        // halves above the request, so 4000x500 against 1000x800 also stays at 1, because 250 is
        // not above 800.
        if (height > reqHeight || width > reqWidth) {

            // Halving first means the loop stops one step early, so the decoded image stays at
            // least as large as requested. For example, 4000x3000 against 1000x800 gives halves of
            // 2000 and 1500. The loop stops at 2, because 2000/2 is not greater than 1000, and the
            // decode comes out at 2000x1500.
            halfHeight = height / 2;
            halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) > reqHeight && (halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Decodes a resource sampled toward the screen size. Only power-of-two reductions are used, so
     * the result can still be larger than the screen.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, Activity act) {

        int reqWidth = Utilities.getInstance().getScreenWidth(act);
        int reqHeight = Utilities.getInstance().getScreenHeight(act);
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns null and allocates no pixels. It only fills
        // outWidth and outHeight for the calculation below.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        // Uses two bytes per pixel instead of four, at the cost of alpha, so transparent areas
        // come out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Deletes only the direct children of the folder and does not recurse. Returns false when the
     * folder is missing, cannot be listed or is empty.
     */
    public static boolean deleteFromSdCard(Context context) {
        boolean bDeleteSuccess = false;
        String root = Environment.getExternalStorageDirectory().getPath();

        File myDir = new File(root + FOLDER);
        if (myDir.exists()) {
            // listFiles yields null when the path is not a directory or cannot be read, hence the
            // check below.
            File files[] = myDir.listFiles();
            if (null != files) {
                // the result reflects the last deleted file
                for (File f : files) {
                    bDeleteSuccess = f.delete();
                }
            }
        }
        return bDeleteSuccess;
    }

    /**
     * Decodes at full resolution with no sampling. Returns null for a null path, a missing file,
     * an OutOfMemoryError or undecodable data. The stream is closed on every path, and a failure
     * to close is ignored.
     */
    public static Bitmap getBitmapFromFile(String path) {
        if (null == path) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File f = new File(path);
            fis = new FileInputStream(f);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            Logger.e("BitmapUtils","getBitmapFromFile FileNotFoundException "+e.getMessage());
            return null;
        } catch (OutOfMemoryError e) {
            Logger.e("BitmapUtils","getBitmapFromFile OutOfMemoryError "+e.getMessage());
            return null;
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Stretches the line drawable along one axis and keeps the other at its native size. For a 4x2
     * drawable, setWidth true with w=200 gives a scale of 50 and a 200x2 bitmap, and h is then
     * ignored. Returns null only when the activity is null.
     */
    public static Bitmap getLine(Activity activity, int w, int h, boolean setWidth) {
        if (null == activity) {
            return null;
        }
        Bitmap original = BitmapFactory.decodeResource(activity.getResources(), AppResources.DrawableIds.line);
        int width = original.getWidth();
        int height = original.getHeight();

        float scaleWidth = 1;
        float scaleHeight = 1;
        if (setWidth) {
            scaleWidth = (float) w / width;
        } else {
            scaleHeight = (float) h / height;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }

    public static String getSaveFile(String strFileName, Context context) {
        String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + FOLDER);
        File file = new File (myDir, strFileName);
        return file.getAbsolutePath();
    }

    /**
     * Tolerates null and already recycled bitmaps, so repeated calls on the same bitmap are
     * harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles the view's cached bitmap, then drops the cache and disables caching, so caching
     * stays off until a caller enables it again.
     */
    public static void recycleDrawingCache(View v) {
        if (null == v) {
            return;
        }
        if ((null != v.getDrawingCache()) && !v.getDrawingCache().isRecycled()) {
            v.getDrawingCache().recycle();
        }
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
    }

    /**
     * Writes a quality-100 JPEG to FOLDER/strFileName, creating the folder and removing any old
     * file first. Returns the absolute path, or null for a null bitmap or an IOException; in the
     * IOException case the bitmap is not recycled.
     */
    public static String saveFileToSdcard(Bitmap cachedBitmap, String strFileName, Context context) {
        FileOutputStream fos = null;
        if (null == cachedBitmap) {
            return null;
        }
        try {
            String root = Environment.getExternalStorageDirectory().getPath();
            File myDir = new File(root + FOLDER);
            if (!myDir.exists()) {
                boolean bSuccess = myDir.mkdirs();
                Logger.v("", "BitmapUtils myDir.mkdirs " + bSuccess);
            }
            File file = new File(myDir, strFileName);
            if (file.exists()) {
                boolean bSuccess = file.delete();
                Logger.v("", "BitmapUtils file.delete() " + bSuccess);
            }
            fos = new FileOutputStream(file);
            cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Cleared after the explicit close so the finally block does not close the stream a
            // second time.
            fos = null;
            recycleBitmap(cachedBitmap);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
    }
}
