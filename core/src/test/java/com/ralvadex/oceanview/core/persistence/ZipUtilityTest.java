/*
 * Writes a small project folder, zips it to a .ocv file with ZipUtility.zipDirectory, unzips it to
 * a new folder, and checks that both files come back with the same text. One file sits in a
 * subfolder, so folder paths must survive the round trip as well as top-level names.
 */
package com.ralvadex.oceanview.core.persistence;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * A project folder saved as .ocv and opened again.
 */
public class ZipUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void projectFolderSurvivesZipAndUnzip() throws IOException {
        File project = tmp.newFolder("project");
        write(new File(project, "ProjectSettings"), "axisXminimum=300");
        // Placed in a subfolder, so the archive must keep the features path.
        write(new File(project, "features/Acquire101.xml"), "<acquire/>");

        File archive = new File(tmp.getRoot(), "project.ocv");
        ZipUtility.zipDirectory(project, archive.getPath());
        File opened = new File(tmp.getRoot(), "opened");
        ZipUtility.unzip(archive, opened);

        assertEquals("axisXminimum=300", read(new File(opened, "ProjectSettings")));
        assertEquals("<acquire/>", read(new File(opened, "features/Acquire101.xml")));
    }

    private static void write(File file, String text) throws IOException {
        // Creates parent folders such as features before writing; read and write both use UTF-8,
        // so the text compares exactly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
