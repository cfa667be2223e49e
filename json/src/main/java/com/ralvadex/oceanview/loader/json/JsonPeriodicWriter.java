/*
 * Serializes one Data item to a JSON file: JsonXchange turns it into an array of JsonSpectrum
 * records, and Gson writes that array to the file as UTF-8.
 */
package com.ralvadex.oceanview.loader.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

public class JsonPeriodicWriter {

    public JsonPeriodicWriter(Data data, FileHeaderData header)
    {
        this.data = data;
        this.header = header;
        // The display description is read once, when the writer is built.
        nodeName = data.getDisplayDescription();
    }

    public void fileWrite(File outFile)
            throws FileNotFoundException, IOException
    {
        String[] xtra = { "Not Available", "None" };
        // Conversion happens before the file is opened, so anything it throws reaches the caller
        // and no file is created.
        JsonSpectrum[] js = JsonXchange.xJsonGroup(data, xtra);

        // try-with-resources closes the writer even when serialization throws; failures opening or
        // writing the file, FileNotFoundException included, are caught and logged here rather than
        // thrown to the caller.
        try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8")) {
            Gson gson = new GsonBuilder().create();
            gson.toJson(js, jWriter);
            jWriter.close();
        }
        catch (IOException ex) {
            Logger.getLogger(JsonPeriodicWriter.class.getName()).
                    log(Level.SEVERE, NbBundle.getMessage(JsonPeriodicWriter.class, "JsonPeriodicWriter.file.close"), ex);
        }
    }

    private PrintWriter writer = null;
    private Data data;
    private FileHeaderData header;
    private String nodeName;
}
