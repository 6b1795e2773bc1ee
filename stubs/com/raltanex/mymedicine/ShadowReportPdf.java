/*
 * Host stand-in, not the platform's code: Android's PDF engine (android.graphics.pdf.PdfDocument) is
 * native and absent under Robolectric. Registered for every Robolectric run in robolectric.properties.
 */
package com.raltanex.mymedicine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Each page gets a canvas that keeps the texts drawn on it; the document is written as a plain
 * file: "%PDF-1.4" and, per page, a "%%Page" line followed by those texts, so a report can be read
 * back. It works in both of Robolectric's graphics modes.
 */
@Implements(PdfDocument.class)
public class ShadowReportPdf {
    @RealObject PdfDocument real;
    final List<List<String>> pages = new ArrayList<>();

    @Implementation protected long nativeCreateDocument() { return 1; }
    @Implementation protected void nativeFinishPage(long doc) { }
    @Implementation protected void nativeClose(long doc) { }

    @Implementation
    public PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        List<String> texts = new ArrayList<>();
        pages.add(texts);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new TextCanvas(texts)), ClassParameter.from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder text = new StringBuilder("%PDF-1.4\n");
        for (List<String> page : pages) {
            text.append("%%Page\n");
            for (String line : page) text.append(line).append('\n');
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A canvas without pixels that records the texts drawn on it. */
    static class TextCanvas extends Canvas {
        final List<String> texts;

        TextCanvas(List<String> texts) { this.texts = texts; }

        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { texts.add(text.substring(start, end)); }
        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { texts.add(text.subSequence(start, end).toString()); }
        @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { texts.add(new String(text, index, count)); }
    }
}
