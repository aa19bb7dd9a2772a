/*
 * Unpacks every entry of a zip file into a target folder, making the folder first. Entries are
 * walked in the archive's order: folder entries become directories, and file entries are copied
 * through one shared 8 KB buffer.
 */
package com.ixdetro.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip.
 */
public class ZipUtil {

    /**
     * Extracts every entry of zipPath under descDir (created when missing), keeping the entries'
     * folders; existing files are overwritten.
     */
    public static void unZipFiles(String zipPath, String descDir) throws IOException {
        File dir = new File(descDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The outer finally closes the archive even when an entry fails partway through.
        ZipFile zip = new ZipFile(zipPath);
        try {
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before its folder's entry, so the file's parent folders
                // are made here.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    // Closes both streams after each entry, so open handles don't build up over a
                    // large archive.
                    os.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
