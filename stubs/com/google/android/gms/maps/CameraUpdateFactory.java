// Stand-in for play-services-maps 18.1.0 (not served by the registry): only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves. Zoom follows Google's Web Mercator tiling: at zoom z the world is 256 * 2^z dp
 * wide; levels are kept within [2, 21].
 */
public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, map) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition(latLng, clamp(zoom)));
    }

    /**
     * Centres the bounds in a viewport of width x height px less the padding (on every side) and
     * the map's own padding, at the highest zoom that shows them whole.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, map) -> {
            int[] mapPadding = map.getPadding();
            double availableWidth = Math.max(1, width - 2.0 * padding - mapPadding[0] - mapPadding[2]);
            double availableHeight = Math.max(1, height - 2.0 * padding - mapPadding[1] - mapPadding[3]);
            double worldAtZoom0 = 256.0 * map.getDensity();

            double west = bounds.southwest.longitude;
            double east = bounds.northeast.longitude;
            if (east < west) east += 360.0;
            double lngFraction = (east - west) / 360.0;
            double yNorth = mercatorY(bounds.northeast.latitude);
            double ySouth = mercatorY(bounds.southwest.latitude);
            double latFraction = (yNorth - ySouth) / (2 * Math.PI);

            double zoom = MAX_ZOOM;
            if (lngFraction > 0) zoom = Math.min(zoom, log2(availableWidth / worldAtZoom0 / lngFraction));
            if (latFraction > 0) zoom = Math.min(zoom, log2(availableHeight / worldAtZoom0 / latFraction));

            double centerY = (yNorth + ySouth) / 2;
            double centerLat = Math.toDegrees(2 * Math.atan(Math.exp(centerY)) - Math.PI / 2);
            LatLng center = new LatLng(centerLat, (west + east) / 2.0);
            return new CameraPosition(center, clamp((float) zoom));
        });
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
