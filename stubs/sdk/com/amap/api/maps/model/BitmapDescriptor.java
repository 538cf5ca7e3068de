// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor: a marker/texture image,
// either a bitmap or a resource id that the map view decodes with its own Context when drawing.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image for markers and line textures.
 */
public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The bitmap, decoding a resource image with the given Context the first time (null if none). */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0 && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }
}
