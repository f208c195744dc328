package com.talrono.callrecorder.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recorded call, stored in the CallRecord box (see CallRecord_ and CallRecordCursor).
 * Timestamp, duration and file size are kept as text: milliseconds and bytes.
 */
public class CallRecord {

    public Long id;
    public String name;
    public String number;
    public String notes;
    public String duration;
    /** "IN" or "OUT". */
    public String seed;
    public String timestamp;
    public String fileSize;
    public String filePath;
    public String imgPath;
    public boolean isDbxSynced;
    public boolean isGdriveSynced;
    public boolean isFav;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    /**
     * The record's day, e.g. "16 Dec 2026": records of one day share it, so it heads their group.
     */
    public String getDateLabel() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(timestamp)));
    }
}
