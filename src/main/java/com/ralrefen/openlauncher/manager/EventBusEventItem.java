/*
 * Value object that pairs an action string, usually one of the ACTION_ constants below, with an
 * optional int or boolean payload. Each constructor sets the action and at most one payload, and
 * the other payload keeps its default of 0 or false. A receiver should therefore switch on
 * getAction() and read only the payload that the action uses.
 */
package com.ralrefen.openlauncher.manager;

public class EventBusEventItem {

    /**
     * Every constructor overwrites this, so the empty default never survives construction, and a
     * null action passed in is stored as given.
     */
    private String action = "";

    private int intValue = 0;

    private boolean booleanValue = false;

    public static final String ACTION_RESUME_TOUCH_PANEL = "action_resume_touch_panel";

    public static final String ACTION_SHOW_TOUCH_PANEL = "action_show_touch_panel";

    public static final String ACTION_HIDE_TOUCH_PANEL = "action_hide_touch_panel";

    public static final String ACTION_SHOW_TOUCH_BUTTON = "action_show_touch_button";

    public static final String ACTION_HIDE_TOUCH_BUTTON = "action_hide_touch_button";

    public static final String ACTION_HIDE_TOUCH_BUTTON_DELAY = "action_hide_touch_button_delay";

    public static final String ACTION_TICK_TOK = "action_tik_tok";

    public static final String ACTION_LONG_PRESS_TOUCH_BUTTON = "action_long_press_touch_button";


    /**
     * Both payloads stay at their defaults, 0 and false.
     */
    public EventBusEventItem(String action) {
        this.action = action;
    }

    /**
     * booleanValue stays false, so it carries no information for events built this way.
     */
    public EventBusEventItem(String action, int intValue) {
        this.action = action;
        this.intValue = intValue;
    }

    /**
     * intValue stays 0 here.
     */
    public EventBusEventItem(String action, boolean booleanValue) {
        this.action = action;
        this.booleanValue = booleanValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
}
