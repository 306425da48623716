/*
 * Declares one callback that receives the AppManager.App chosen from a list.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.util.AppManager;

public interface TouchAppsAdapterListener {
    void onClick(AppManager.App app);
}
