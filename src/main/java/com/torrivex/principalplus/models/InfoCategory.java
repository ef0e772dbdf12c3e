package com.torrivex.principalplus.models;

/**
 * One entry of a menu list: an id the screen switches on, its title, an optional icon and a "new"
 * marker.
 */
public class InfoCategory {

    private String id;
    private String title;
    private boolean isNew;
    private int icon;

    public InfoCategory(String id, String title, boolean isNew) {
        this.id = id;
        this.title = title;
        this.isNew = isNew;
    }

    public InfoCategory(String id, String title, boolean isNew, int icon) {
        this(id, title, isNew);
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getIcon() {
        return icon;
    }
}
