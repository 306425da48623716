package com.ralrefen.openlauncher.adapter;

/**
 * The search screen that hosts AdapterAppSearch.
 */
public interface AdapterAppSearchListener {
    /**
     * An app was started from the results or its popup: close the search screen.
     */
    void onGoneSearch();

    /**
     * The popup of a result is about to open.
     */
    void onShowMenu();
}
