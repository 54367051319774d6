/*
 * Carries one promoted app as four private fields, reached through getters and setters: the prio
 * that orders it, the title shown, the id whose store page a click opens, and the address its icon
 * is loaded from.
 */
package com.gallanex.model;

/**
 * One promoted app from Config.APPS_URL; a higher prio is shown first.
 */
public class AppItem {
    private int prio;
    private String title;
    private String id;
    private String iconUrl;

    public int getPrio() {
        return prio;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
