/*
 * Holds a tag's id and name, set through the only constructor or the setters. The serialVersionUID
 * is fixed at 1, so serialized copies stay readable after compatible class changes.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.io.Serializable;

public class TagsBean implements Serializable{
    private static final long serialVersionUID = 1L;

    private String Id;
    private String Name;

    public TagsBean(String id, String name) {
        Id = id;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
