package com.raltanex.mymedicine;

/**
 * Row count and SHA-256 text for one table in a backup audit.
 */
public final
class BackupDataAudit$Record
{
    public final long count;
    public final String sha256;
    public BackupDataAudit$Record(long count, String sha256)
    {
        this.count=count;
        this.sha256=sha256;
    }
}
