package com.ralrefen.openlauncher.adapter;

/**
 * Told after a contact row, or its call or message button, was tapped.
 */
public interface AdapterContactsListener {
    void onClick();
}
