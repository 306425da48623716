package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.Intent;

import com.ralrefen.openlauncher.service.OverlayService;

/**
 * Asks OverlayService for its default-home request dialog while this app is not the default
 * home. OverlayService shows that dialog at most three times.
 */
public class DialogRequestDefaultLauncher {

    /**
     * The flag is the caller's (OverlayService passes false on the minute tick); the check is the
     * same either way.
     */
    public static void check(Context context, boolean flag) {
        if (Utils.checkDefaultLauncher(context) == 0) return;
        Intent intent = new Intent(context, OverlayService.class);
        intent.setAction(OverlayService.ACION_REQUEST_DEFAULT_LAUNCHER);
        context.startService(intent);
    }
}
