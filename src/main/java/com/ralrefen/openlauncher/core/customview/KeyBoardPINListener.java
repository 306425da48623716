package com.ralrefen.openlauncher.core.customview;

/**
 * Told by KeyBoardPIN once a whole PIN has been typed.
 */
public interface KeyBoardPINListener {
    void onDone(String pin);
}
