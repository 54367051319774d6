package com.gallanex.model;

/**
 * One file of the app's audio folder, as AudioFiles.loadAudio reads it.
 */
public class AudioItem {
    public String title;
    public String path;
    public String durationText;
    public String size;
    public String createTime;
    public long durationMillis;
}
