package com.common.pickpicture.multiselect;

import java.util.ArrayList;

/**
 * One album: a folder name and its image uris. Two groups are equal when their folder names are.
 */
public class ImageGroup {
    private String dirName;
    private ArrayList<String> images = new ArrayList<String>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void addImage(String image) {
        images.add(image);
    }

    public String getFirstImgPath() {
        return images.isEmpty() ? null : images.get(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageGroup && dirName != null && dirName.equals(((ImageGroup) o).dirName);
    }

    @Override
    public int hashCode() {
        return dirName == null ? 0 : dirName.hashCode();
    }
}
