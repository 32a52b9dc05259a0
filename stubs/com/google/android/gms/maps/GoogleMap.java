// Stand-in for play-services-maps 18.1.0 (not served by the registry): only the members this app calls.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map model behind a MapView / SupportMapFragment: markers, camera, style, padding and the
 * my-location flag. Nothing is rendered; the state can be read back (getMarkers, getCameraPosition,
 * getMapStyle).
 */
public final class GoogleMap {
    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private final int[] padding = new int[4];

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in inspection: the markers on the map (removed ones left out). */
    public List<Marker> getMarkers() {
        List<Marker> list = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) list.add(marker);
        }
        return Collections.unmodifiableList(list);
    }

    public void clear() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(cameraPosition, this);
    }

    /** The camera ends where moveCamera would put it; no frames in between. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Null clears the style. Always accepted (returns true). */
    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    /** Stand-in inspection: the style last set, or null. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION; throws SecurityException otherwise. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        this.myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    int[] getPadding() {
        return padding;
    }

    float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
