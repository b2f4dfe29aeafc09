package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * One image: its address (a URL, a local path or, for the "add picture" cell, a drawable id as
 * text) and, when known, its size in pixels. The size is 0 when only the address was given.
 * Serializable, because image lists travel in intents. Equality is identity: screens find their
 * placeholder cell by instance.
 */
public class ImageBean implements Serializable {
    private String Url;
    private int Width;
    private int Height;

    public ImageBean(String url) {
        Url = url;
    }

    public ImageBean(int width, int height, String url) {
        Width = width;
        Height = height;
        Url = url;
    }

    public String getUrl() {
        return Url;
    }

    public int getWidth() {
        return Width;
    }

    public int getHeight() {
        return Height;
    }
}
