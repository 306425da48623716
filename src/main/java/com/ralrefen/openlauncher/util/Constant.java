package com.ralrefen.openlauncher.util;

/**
 * App-wide constants.
 */
public class Constant {
}
