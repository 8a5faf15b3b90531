/*
 * Describes a local file by name, path, size, last-modified time and a selected flag. It orders
 * instances so that the most recently modified file comes first.
 */
package com.telvivo.yzw.bean;

/**
 * 本地文件，按修改时间倒序排列
 */
public class FileEntity implements Comparable<FileEntity> {
    private String name;
    private String path;
    private long size;
    private long lastModified;
    /**
     * Plain flag toggled by callers; it plays no part in compareTo.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Arguments are swapped in Long.compare to sort in descending order. If this has time 100 and
     * another has 200, compare(200, 100) returns 1, so this sorts after the newer file. Equal
     * times return 0, and no subtraction is done that could overflow.
     */
    @Override
    public int compareTo(FileEntity another) {
        return Long.compare(another.getLastModified(), getLastModified());
    }
}
