package com.raltanex.mymedicine;

/**
 * Immutable pair of group and key; both fields are final.
 */
public final class MainActivity$HomeDragPayload {
    public final String group;
    public final String key;

    public MainActivity$HomeDragPayload(String group, String key) {
        this.group = group;
        this.key = key;
    }
}
