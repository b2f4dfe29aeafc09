package cn.com.lorravel.doctor.bean;

import android.content.Intent;

/**
 * One entry of the main function menu: its name, icon, and either the Intent that opens its screen
 * or a tag naming what the menu host must do itself (such as returning to the home page). intent
 * is null for tag entries.
 */
public class MainEntity {
    private String name;
    private int iconRes;
    private String tag;
    private Intent intent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
