// Stand-in for the Amap maps SDK (not served): map controls; the placeholder map draws none.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
