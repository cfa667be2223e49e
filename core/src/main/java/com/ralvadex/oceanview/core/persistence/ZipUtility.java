package com.ralvadex.oceanview.core.persistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a project folder into one file (.ocv) and unpacks it again. The archive holds the
 * folder's contents, with paths relative to the folder, so unpacking into any folder gives back
 * the project.
 */
public class ZipUtility {

    private ZipUtility() {
    }

    /**
     * Zips every file below the directory into the file named by destination, replacing it.
     *
     * @param directory the project folder
     * @param destination path of the archive to write
     * @throws IOException when the folder cannot be read or the archive written
     */
    public static void zipDirectory(File directory, String destination) throws IOException {
        if (!directory.isDirectory()) {
            throw new IOException(directory.getPath() + " is not a directory");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destination))) {
            addDirectory(zip, directory, "");
        }
    }

    private static void addDirectory(ZipOutputStream zip, File directory, String prefix) throws IOException {
        File[] files = directory.listFiles();
        if (null == files) {
            throw new IOException("Cannot read " + directory.getPath());
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addDirectory(zip, file, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Unzips the archive into the destination folder, creating it when needed. Files of the same
     * name are overwritten.
     *
     * @param archive the archive to read
     * @param destination the folder to fill
     * @throws IOException when the archive cannot be read or a file cannot be written
     */
    public static void unzip(File archive, File destination) throws IOException {
        if (!destination.isDirectory() && !destination.mkdirs()) {
            throw new IOException("Cannot create " + destination.getPath());
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            ZipEntry entry;
            while (null != (entry = zip.getNextEntry())) {
                File target = new File(destination, entry.getName());
                String root = destination.getCanonicalPath();
                String path = target.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Cannot create " + target.getPath());
                    }
                } else {
                    File parent = target.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Cannot create " + parent.getPath());
                    }
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zip, out);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }
}
