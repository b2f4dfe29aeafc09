/*
 * Pairs a Name String with an Id String, both null until set. The class implements Serializable
 * without declaring a serialVersionUID.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

public class ServiceNameBean implements Serializable {

    private String Name;
    private String Id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
