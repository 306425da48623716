/*
 * Callback for a tap on the hide-apps grid's add tile.
 */
package com.ralrefen.openlauncher.adapter;

public interface AdapterHideAppsListener {
    void onClickAdd();
}
