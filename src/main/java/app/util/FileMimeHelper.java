package app.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/// 根据文件后缀获取 MIME 类型
public class FileMimeHelper {
    public static final String UNKNOWN_MIME_TYPE = "*/*";

    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            // Only text after the last dot counts, so Report.Final.PDF gives pdf.
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? UNKNOWN_MIME_TYPE : type;
    }
}
