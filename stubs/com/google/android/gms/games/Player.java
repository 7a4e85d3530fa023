// Stand-in for Play Games' Player (com.google.android.gms.games): the local player has no images.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    public boolean hasIconImage() {
        return false;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public Uri getHiResImageUri() {
        return null;
    }
}
