package com.ralrefen.openlauncher.core.util;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.core.transformer.AccordionTransformer;
import com.ralrefen.openlauncher.core.transformer.CubeOutTransformer;
import com.ralrefen.openlauncher.core.transformer.DefaultTransformer;
import com.ralrefen.openlauncher.core.transformer.DepthPageTransformer;
import com.ralrefen.openlauncher.core.transformer.RotateDownTransformer;
import com.ralrefen.openlauncher.core.transformer.TransformerItem;
import com.ralrefen.openlauncher.core.transformer.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed lists the launcher is built on.
 */
public class Definitions {

    /**
     * The default apps, in dock order; entry 8 is the clock, which gets its own icon.
     */
    public static final List<String> packageNameDefaultApps = new ArrayList<>(Arrays.asList(
            "com.android.dialer",
            "com.android.mms",
            "com.android.chrome",
            "com.android.camera2",
            "com.android.gallery3d",
            "com.android.contacts",
            "com.android.calendar",
            "com.android.settings",
            "com.android.deskclock"));

    /**
     * The desktop's page-transition effects; AppSettings' desktop effect is an index into it.
     */
    public static final TransformerItem[] listTransformer = {
            new TransformerItem(R.string.look_transformer_default, new DefaultTransformer()),
            new TransformerItem(R.string.look_transformer_depth, new DepthPageTransformer()),
            new TransformerItem(R.string.look_transformer_zoom_out, new ZoomOutPageTransformer()),
            new TransformerItem(R.string.look_transformer_cube, new CubeOutTransformer()),
            new TransformerItem(R.string.look_transformer_rotate_down, new RotateDownTransformer()),
            new TransformerItem(R.string.look_transformer_accordion, new AccordionTransformer())};
}
