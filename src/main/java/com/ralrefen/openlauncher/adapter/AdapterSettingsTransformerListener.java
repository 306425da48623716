/*
 * Receives the transformer of the effect row that was just tapped.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

public interface AdapterSettingsTransformerListener {
    void onClick(SmoothViewPager.PageTransformer pageTransformer);
}
