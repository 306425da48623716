package com.ralrefen.openlauncher.customview;

/**
 * The two answers of a DialogText.
 */
public interface DialogTextListener {
    void onClickYes();

    void onClickNo();
}
