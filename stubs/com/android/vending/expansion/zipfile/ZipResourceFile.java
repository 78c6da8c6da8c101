// Stand-in for Google's APK expansion zip library (com.android.vending.expansion.zipfile), which no
// package registry serves. Only what BYPreloadingManager calls: open an OBB/zip file and read one
// entry, handed on to java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final ZipFile mZipFile;

    /**
     * Throws IOException when the file is missing or not a zip.
     */
    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
    }

    /**
     * The entry's data, or null when the file holds no entry of that path.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = mZipFile.getEntry(assetPath);
        if (entry == null) {
            return null;
        }
        return mZipFile.getInputStream(entry);
    }
}
