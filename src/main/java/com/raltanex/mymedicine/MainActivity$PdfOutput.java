package com.raltanex.mymedicine;

import java.io.File;

/**
 * Pairs a file with its recipient; both fields are final.
 */
public final class MainActivity$PdfOutput {
    public final File file;
    public final String recipient;

    public MainActivity$PdfOutput(File file, String recipient) {
        this.file = file;
        this.recipient = recipient;
    }
}
