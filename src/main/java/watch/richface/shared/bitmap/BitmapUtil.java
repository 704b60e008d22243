/*
 * Helpers for loading, indexing, scaling and freeing groups of bitmaps. The methods chain by type:
 * the array from loadBitmaps feeds storeBitmapsInArray, and the index-keyed SparseArray it builds
 * is resized in place by scaleBitmaps and freed by recycleBitmapsFromArray. scaleBitmaps recycles
 * the originals it replaces, so references to them must not be kept.
 */
package watch.richface.shared.bitmap;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.SparseArray;

public class BitmapUtil {

    /**
     * Decodes every drawable listed in the given typed array resource, in order.
     */
    public static Bitmap[] loadBitmaps(int arrayResId, Resources resources) {
        TypedArray array = resources.obtainTypedArray(arrayResId);
        Bitmap[] bitmaps = new Bitmap[array.length()];
        for (int i = 0; i < bitmaps.length; i++) {
            // An entry that is not a resource reads as id 0.
            bitmaps[i] = BitmapFactory.decodeResource(resources, array.getResourceId(i, 0));
        }
        // The TypedArray is returned to the system here, after the last read.
        array.recycle();
        return bitmaps;
    }

    public static SparseArray<Bitmap> storeBitmapsInArray(Bitmap[] bitmaps) {
        // Keys run from 0 to length-1 in array order, so each bitmap keeps the index it had in
        // loadBitmaps.
        SparseArray<Bitmap> array = new SparseArray<>(bitmaps.length);
        for (int i = 0; i < bitmaps.length; i++) {
            array.put(i, bitmaps[i]);
        }
        return array;
    }

    /**
     * Replaces each bitmap with a copy scaled by the given factor.
     */
    public static void scaleBitmaps(SparseArray<Bitmap> bitmaps, float scale) {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.valueAt(i);
            if (bitmap != null) {
                // Each side is rounded and floored at 1 px, since createScaledBitmap rejects a
                // zero size. For example, a 3x40 bitmap at scale 0.1 becomes 1x4 rather than 0x4.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap can return the same object when the size does not change;
                // recycling it then would free the bitmap that is about to be stored.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmaps.setValueAt(i, scaled);
            }
        }
    }

    public static void recycleBitmapsFromArray(SparseArray<Bitmap> bitmaps) {
        for (int i = 0; i < bitmaps.size(); i++) {
            recycleBitmaps(bitmaps.valueAt(i));
        }
    }

    /**
     * Null and already recycled bitmaps are skipped.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static Drawable getCircleBitmapDrawable(Resources resources, Bitmap bitmap, int width, int height) {
        // The input bitmap is not recycled here, so its owner still has to free it.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources,
                Bitmap.createScaledBitmap(bitmap, width, height, true));
        drawable.setCircular(true);
        return drawable;
    }
}
