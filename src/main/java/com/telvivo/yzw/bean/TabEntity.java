/*
 * Supplies a text-only tab for the FlycoTabLayout library through CustomTabEntity, with the title
 * as its only state.
 */
package com.telvivo.yzw.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题的tab
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * Both icon getters return 0, which is never a valid Android resource id, so no icon resource
     * is supplied for either the selected or the unselected state.
     */
    public int getTabSelectedIcon() {
        return 0;
    }

    public int getTabUnselectedIcon() {
        return 0;
    }
}
