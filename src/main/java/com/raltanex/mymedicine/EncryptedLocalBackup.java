package com.raltanex.mymedicine;

import java.util.Arrays;
import java.util.Properties;

/** Encrypted local backup types; holds the decrypted {@link Snapshot}. */
public final class EncryptedLocalBackup {
public static final
class Snapshot
{
    public final byte[] db;
    public final Properties settings;
    public final BackupDataAudit.Report audit;
    public final boolean hasManifest;
    public final int sqliteVersion;
    /**
     * db must hold at least 64 bytes, or reading the header throws.
     */
    public Snapshot(byte[]db,Properties settings,BackupDataAudit.Report audit,boolean hasManifest)
    {
        this.db=db;
        this.settings=settings;
        this.audit=audit;
        this.hasManifest=hasManifest;
        // Big-endian SQLite version number from the database header (offset 60).
        sqliteVersion=((db[60]&255)<<24)|((db[61]&255)<<16)|((db[62]&255)<<8)|(db[63]&255);
    }
    public final void dispose()
    {
        // Zeroes the database bytes in place; the snapshot's db is unusable afterwards.
        Arrays.fill(db,(byte)0);
    }
}
}
