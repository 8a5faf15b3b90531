/*
 * Describes a picture preview: a list of pictures, each with a source string and a file id, plus
 * an index into that list.
 */
package com.telvivo.yzw.bean.picture;

import java.io.Serializable;
import java.util.List;

public class PicturePreviewEntity implements Serializable {

    /**
     * Position in srcList; it is not checked against the list size here, so readers must keep it
     * in bounds.
     */
    private int index;
    private List<PictureData> srcList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<PictureData> getSrcList() {
        return srcList;
    }

    public void setSrcList(List<PictureData> srcList) {
        this.srcList = srcList;
    }

    public static class PictureData{

        private String src;

        private String fileId;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
