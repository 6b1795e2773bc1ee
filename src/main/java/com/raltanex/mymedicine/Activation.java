package com.raltanex.mymedicine;

/** Activation types; only the server {@link Answer} is used. */
public final class Activation {
/**
 * Result of an activation request; store persists it only when ok is true.
 */
public static final class Answer {
    public boolean ok;
    public String recovery;
    public String sponsorId;
    public String licenseId;
    public String reason;
}
}
