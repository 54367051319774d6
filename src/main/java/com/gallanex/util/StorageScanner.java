package com.gallanex.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class StorageScanner {
    /**
     * Hands the files of the audio folder to the media scanner, so other apps and the ringtone
     * picker see them.
     */
    public static void scan(Context context) {
        File[] files = AudioFiles.files(context);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
