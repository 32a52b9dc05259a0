// Stand-in for play-services-maps 18.1.0 (not served by the registry): only the members this app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource id or a bitmap. */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, or 0 for a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null for a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
