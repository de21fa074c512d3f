/*
 * Saves and loads a language string in the text file SensoryBox/language.txt under the external
 * storage root. writeToSDFile creates the folder if needed and replaces the file's whole contents.
 * readFromSDFile reads the file back line by line and returns an empty string on any failure.
 */
package com.valrotra.sensoryboxservers;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LanguageFileUtils {

    private final static String TAG = LanguageFileUtils.class.getName();

    public static void writeToSDFile(String data){
        // Find the root of the external storage.

        File root = Environment.getExternalStorageDirectory();
        Log.d(TAG, "writeToSDFile: " + data);

        File dir = new File (root.getAbsolutePath() + "/SensoryBox");
        // If the folder can't be created, opening the writer below fails and is caught.
        if (!dir.exists())
            dir.mkdirs();
        try {

            File languageFile = new File(dir, "language.txt");
            // FileWriter truncates, so each call replaces the whole file. It is closed even when
            // write or flush fails.
            try (FileWriter writer = new FileWriter(languageFile)) {
                writer.write(data);

                writer.flush();
            }

        } catch(FileNotFoundException e) {
            Log.e(TAG, "******* File not found. Did you" +
                    " add a WRITE_EXTERNAL_STORAGE permission to the   manifest?", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFromSDFile() {

        File root = Environment.getExternalStorageDirectory();

        File languageFile = new File(root.getAbsolutePath() + "/SensoryBox", "language.txt");

        StringBuilder text = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(languageFile))) {
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                // Every line gets a trailing newline, including the last. So "en" written without
                // a newline reads back as "en\n".
                text.append('\n');
            }
            String data = text.toString();
            Log.d(TAG, "readFromSDFile: " + data);
            return data;
        } catch (IOException e) {

            e.printStackTrace();
        }
        // A missing or unreadable file returns "". FileNotFoundException is an IOException, so it
        // lands in the same catch.
        return "";
    }
}
