/*
 * Declares one onClick callback that receives the chosen Item.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.core.model.Item;

public interface SlideMenuApplicationsListener {
    void onClick(Item item);
}
