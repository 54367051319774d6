/*
 * Reads the app's audio folder into the shared static audioList that the tabs and the file options
 * use. folder resolves the folder, files lists it, and loadAudio builds one AudioItem per entry
 * with name, path, formatted size, modification time and a duration from readDuration. The
 * finished list is assigned only after the loop, replacing the old list as a whole.
 */
package com.gallanex.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.gallanex.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The files of the app's audio folder; audioList stays null until loadAudio has run.
 */
public class AudioFiles {
    public static ArrayList<AudioItem> audioList;

    // The app's one audio folder: Music in its external files folder
    public static File folder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    public static File[] files(Context context) {
        File[] files = folder(context).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the empty array lets
        // callers loop without a check.
        return files != null ? files : new File[0];
    }

    public static void loadAudio(Context context) {
        ArrayList<AudioItem> list = new ArrayList<>();
        for (File file : files(context)) {
            AudioItem item = new AudioItem();
            item.title = file.getName();
            item.path = file.getPath();
            item.size = Formatter.formatFileSize(context, file.length());
            item.createTime = DateFormat.format("yyyy-MM-dd HH:mm", new Date(file.lastModified())).toString();
            item.durationMillis = readDuration(file);
            // Example: 61000 ms gives 61 seconds, shown as 01:01; minutes are not capped, so 3600
            // s shows as 60:00.
            long seconds = item.durationMillis / 1000;
            item.durationText = String.format("%02d:%02d", seconds / 60, seconds % 60);
            list.add(item);
        }
        audioList = list;
    }

    // 0 when the file holds no readable audio
    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            // release has its own try, so a failure there cannot replace the duration already
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // A renamed file stays in its own folder.
    public static String renamedPath(String path) {
        return new File(path).getParent();
    }
}
