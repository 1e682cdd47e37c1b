// Stand-in for the push library's message entity (outside code): the fields a pushed message
// carries for UpushApi's handler.
package com.umeng.message.entity;

public class UMessage {
    /** "custom" for a custom message, "notification" for a notification-bar message. */
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public int builder_id;
    public String title;
    public String text;
    /** The body of a custom message. */
    public String custom;
}
