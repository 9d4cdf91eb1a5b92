/*
 * Stand-in for the PDF viewer library, a page renderer that no registry reachable here serves. It
 * is a plain view: loading a file reads its page count (0 when it is not a PDF) and tells the load
 * listener; drawing the pages is not rebuilt.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import p1.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Page objects in the file, or 0 when it cannot be read or is not a PDF. */
    static int countPages(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("ISO-8859-1");
            if (!text.startsWith("%PDF-")) {
                return 0;
            }
            int pages = 0;
            Matcher matcher = PAGE.matcher(text);
            // Raw-text matching misses pages inside compressed object streams, undercounting such
            // files; the real library asks its renderer.
            while (matcher.find()) {
                pages++;
            }
            return pages;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public interface LoadListener {
        void onLoadEnd(int pageCount);
    }

    /** Display settings (a, b, c, e, f, h) are taken and not used: this view draws no pages. */
    public class Configurator {
        private final File file;
        private LoadListener loadListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator a(int defaultPage) {
            return this;
        }

        public Configurator b(boolean setting) {
            return this;
        }

        public Configurator c(boolean setting) {
            return this;
        }

        public Configurator e(boolean setting) {
            return this;
        }

        public Configurator f(b_2 fitPolicy) {
            return this;
        }

        public Configurator g(LoadListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator h(int spacing) {
            return this;
        }

        /** Loads the file and tells the listener its page count. */
        public void d() {
            // Reports synchronously, before d returns; the real library loads in the background
            // and sends failures to an error listener, not a 0 count.
            int pages = countPages(file);
            if (loadListener != null) {
                loadListener.onLoadEnd(pages);
            }
        }
    }
}
