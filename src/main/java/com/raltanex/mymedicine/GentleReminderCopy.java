/*
 * Holds a reminder's title and detail text as an immutable pair.
 */
package com.raltanex.mymedicine;

public final class GentleReminderCopy {

    public static final class Message {
        public final String title;
        public final String detail;

        public Message(String title, String detail) {
            this.title = title;
            this.detail = detail;
        }
    }
}
