/*
 * Serializable holder for one listed app, with six public string fields and plain getters and
 * setters, so callers can use either the fields or the methods. toString reports only thumbImage,
 * appLink and name, under snake_case labels.
 */
package com.jalviren.screen.prank.cracked.real.glass.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class's shape, so
 * adding or renaming fields changes the serialized form.
 */
public class AdModel implements Serializable{
    public String thumbImage;
    public String appLink;
    public String name;
    public String subtitle;
    public String iconUrl;
    public String tag;

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumbImage() {
        return thumbImage;
    }
    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    @Override
    public String toString() {
        // subtitle, iconUrl and tag are left out of this text.
        return "AdModel{" +
                "thumb_image='" + thumbImage + '\'' +
                ", app_link='" + appLink + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
