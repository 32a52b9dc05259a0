// Stand-in for play-services-maps 18.1.0 (not served by the registry): only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
