/*
 * Wraps a single String field, Id, which reads null until it is set.
 */
package cn.com.lorravel.common.bean;

public class IDBean {
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
