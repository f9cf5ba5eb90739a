/*
 * Describes one album folder for ImageFloderActivity. Because it is Serializable, it can travel in
 * the "floder" Intent extra to MultiselectPhotoActivity.
 */
package com.belromex.multiselect;

import java.io.Serializable;

/**
 * One album folder: its path, name (last path segment), first image and image count.
 */
public class ImageFloder implements Serializable {

    private String dir;
    private String name;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // name follows dir, so "/storage/DCIM/Camera" gives "Camera". A dir without "/" keeps its
        // whole text, because lastIndexOf gives -1 and -1 + 1 is 0.
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
