/*
 * Declares a no-argument callback that SlideMenuContacts runs after a contact row is tapped.
 */
package com.ralrefen.openlauncher.adapter;

public interface SlideMenuContactsListener {
    void onClick();
}
