/*
 * Holds currentPoint and a list of point entries, each with a value, a time and notes, all as
 * text.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class MyJifenBean {
    public String currentPoint;

    public List<JifenItemBean> points;

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing MyJifenBean
     * instance.
     */
    public class JifenItemBean{
        public String PointValue;
        public String CreateTime;
        public String Notes;
    }
}
