/*
 * Describes database contents as a sorted map from table name to row count and SHA-256 digest. Two
 * reports can be compared strictly (same tables, counts and digests) or by counts alone. A report
 * can also be rendered as a short Arabic or English summary or flattened into Properties. Failed
 * comparisons throw IOException whose message is a code naming the mismatch and, where relevant,
 * the table.
 */
package com.raltanex.mymedicine;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/** Row counts and SHA-256 digests per table, used to check a backup against its source. */
public final class BackupDataAudit {
public static final
class Record
{
    public final long count;
    public final String sha256;
    public Record(long count, String sha256)
    {
        this.count=count;
        this.sha256=sha256;
    }
}

public static final
class Report
{
    /**
     * The TreeMap keeps table names sorted, so audit.tables lists them in name order.
     */
    public final TreeMap<String,BackupDataAudit.Record>rows;
    public Report(TreeMap<String,BackupDataAudit.Record>rows){
        this.rows=rows;
    }

    public static String label(long count)
    {
        // Negative counts, such as the -1 from count() for an absent table, show as a dash.
        return count<0?"—":String.valueOf(count);
    }
    public final void assertSame(BackupDataAudit.Report other)throws IOException
    {
        // The table sets must match exactly before any record is compared.
        if(!rows.keySet().equals(other.rows.keySet()))throw new IOException("QA001C_TABLE_SET_MISMATCH");
        for(Map.Entry<String,BackupDataAudit.Record>entry:rows.entrySet()){
            BackupDataAudit.Record actual=other.rows.get(entry.getKey());
            BackupDataAudit.Record expected=entry.getValue();
            if(actual==null||actual.count!=expected.count||!actual.sha256.equals(expected.sha256))throw new IOException("QA001C_RECORD_MISMATCH_"+entry.getKey());
        }
    }
    /**
     * Only this report's tables are checked: extra tables in other are ignored and digests are not
     * compared.
     */
    public final void assertSameCounts(BackupDataAudit.Report other)throws IOException
    {
        for(Map.Entry<String,BackupDataAudit.Record>entry:rows.entrySet()){
            BackupDataAudit.Record actual=other.rows.get(entry.getKey());
            if(actual==null||actual.count!=entry.getValue().count)throw new IOException("QA001C_ROW_COUNT_MISMATCH_"+entry.getKey());
        }
    }
    public final long count(String table)
    {
        BackupDataAudit.Record record=rows.get(table);
        // Returns -1 for a table absent from the report.
        return record==null?-1:record.count;
    }
    public final String summary(boolean english)
    {
        String medications=label(count("meds"));
        String doses=label(count("taken"));
        String water=label(count("water_entries"));
        String measurements=label(count("readings"));
        String food=label(count("food"));
        return english?
                "Medicines: "+medications+" | Dose records: "+doses+" | Water entries: "+water+" | Measurements: "+measurements+" | Food entries: "+food:
                "الأدوية: "+medications+" | سجلات الجرعات: "+doses+" | سجلات الماء: "+water+" | القياسات: "+measurements+" | سجلات الطعام: "+food;
    }
    public final Properties toProperties()
    {
        Properties properties=new Properties();
        // Layout version 1; each table then adds audit.<table>.count and audit.<table>.sha256,
        // e.g. audit.meds.count.
        properties.setProperty("audit.version",String.valueOf(1));
        properties.setProperty("audit.tables",String.join(",",rows.keySet()));
        for(Map.Entry<String,BackupDataAudit.Record>entry:rows.entrySet()){
            properties.setProperty("audit."+entry.getKey()+".count",String.valueOf(entry.getValue().count));
            properties.setProperty("audit."+entry.getKey()+".sha256",entry.getValue().sha256);
        }
        return properties;
    }
}
}
