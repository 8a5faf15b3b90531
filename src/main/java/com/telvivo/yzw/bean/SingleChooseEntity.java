/*
 * Holds only a label string, which is null until set; ScheduleLeaderEntity extends this class.
 */
package com.telvivo.yzw.bean;

/**
 * 单选弹出窗的选项，label为显示名称
 */
public class SingleChooseEntity {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
