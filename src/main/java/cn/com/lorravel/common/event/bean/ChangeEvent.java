package cn.com.lorravel.common.event.bean;

/**
 * 数据变化事件
 * Posted when stored data changed. tableName says what changed: EVENT_CONTACT for the contact
 * list, or a key a screen agreed on (such as the group-id extra key for one group). Listeners
 * that do not filter reload on any change.
 */
public class ChangeEvent {

    public static final String EVENT_CONTACT = "contact";

    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
