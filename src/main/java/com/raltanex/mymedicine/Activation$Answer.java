package com.raltanex.mymedicine;

/**
 * Result of an activation request; store persists it only when ok is true.
 */
public final class Activation$Answer {
    public boolean ok;
    public String recovery;
    public String sponsorId;
    public String licenseId;
    public String reason;
}
