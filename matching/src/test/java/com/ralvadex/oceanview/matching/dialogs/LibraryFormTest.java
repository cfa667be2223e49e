/*
 * Checks that renaming a library sample writes the typed name back into the library file. The test
 * writes a one-sample library file into a temporary home directory. It then calls the form's
 * private rename handler by reflection and reads the file back. The nested Answers class is
 * registered as the DialogDisplayer service and gives the user's reply: "it200" in any input line,
 * then OK.
 */
package com.ralvadex.oceanview.matching.dialogs;

import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.lookup.ServiceProvider;

import static org.junit.Assert.assertEquals;

/**
 * The library window (what LibraryTopComponent shows once its licence check passes) renaming a
 * sample of a library.
 */
public class LibraryFormTest {

    @Test
    public void renamedSampleKeepsTheTypedName() throws Exception {
        File home = Files.createTempDirectory("library").toFile();
        // user.home is pointed at the fresh temporary directory before DirectoryLists is asked for
        // the library save directory below.
        System.setProperty("user.home", home.toString());
        new File(home, "oceanview").mkdirs();
        File dir = DirectoryLists.getInstance().getLibSaveDir();
        dir.mkdirs();
        JsonSpectrum sample = new JsonSpectrum();
        sample.setName("USB2STUB0001_1");
        sample.setIntensities(Arrays.asList(1.0, 2.0));
        File lib = new File(dir, "lamps.rmn");
        Files.write(lib.toPath(), JsonXchange.xStringGroup(new JsonSpectrum[]{sample}).getBytes());

        // The form selects its first library; the sample is then picked in the samples table.
        LibraryForm form = new LibraryForm();
        Field selection = LibraryForm.class.getDeclaredField("selection");
        selection.setAccessible(true);
        // The selection is set to the exact name stored in the file, so the rename applies to that
        // one sample.
        selection.set(form, "USB2STUB0001_1");
        Method rename = LibraryForm.class.getDeclaredMethod("renameFileItemActionPerformed", ActionEvent.class);
        rename.setAccessible(true);
        // The handler gets a null event, and its effect is checked only through the file read back
        // below.
        rename.invoke(form, (ActionEvent) null);

        // Reads the library file again and expects its first sample to carry the name that Answers
        // typed.
        assertEquals("it200", JsonXchange.xJsonType(lib)[0].getName());
    }

    /** Answers the rename question with "it200" and OK. */
    @ServiceProvider(service = DialogDisplayer.class, position = 1)
    public static class Answers extends DialogDisplayer {

        /**
         * Every notify call returns OK, so a confirmation question is accepted as well as the
         * input line, which also gets its text filled in.
         */
        @Override
        public Object notify(NotifyDescriptor descriptor) {
            if (descriptor instanceof NotifyDescriptor.InputLine) {
                ((NotifyDescriptor.InputLine) descriptor).setInputText("it200");
            }
            return NotifyDescriptor.OK_OPTION;
        }

        @Override
        public Dialog createDialog(DialogDescriptor descriptor) {
            // Returns no dialog, so any code that builds a dialog through this displayer gets
            // null.
            return null;
        }
    }
}
