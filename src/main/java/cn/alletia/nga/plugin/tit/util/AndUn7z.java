/*
 * Walks the archive's entries in order with Commons Compress, creating directories and streaming
 * each file's bytes through one shared buffer; any IOException ends the whole extraction and is
 * logged.
 */
package cn.alletia.nga.plugin.tit.util;

import cn.alletia.nga.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Unpacks a 7z archive into a directory.
 */
public final class AndUn7z {

    /** False when the archive cannot be read or a file cannot be written. */
    public static boolean extract(String archivePath, String destDir) {
        try (SevenZFile archive = SevenZFile.builder().setFile(archivePath).get()) {
            byte[] buf = new byte[8192];
            SevenZArchiveEntry entry;
            // Each read from the archive returns bytes of the current entry only, so the inner
            // loop stops at that entry's end.
            while ((entry = archive.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are made first because an archive may list a file before its
                // directory entry, or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = archive.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            // Files written before a failure stay on disk, and false gives no hint of how far
            // extraction got.
            return true;
        } catch (IOException e) {
            Logger.e("AndUn7z", e.getMessage());
            return false;
        }
    }
}
