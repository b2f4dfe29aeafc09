/*
 * Holds the info list of nested item objects, each with two string fields.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class ChangjianwentiJiedaBean {


    public List<ChangjianwentiJiedaItemBean> info  ;

    public static class ChangjianwentiJiedaItemBean {
        public String q;
        public String a;
    }
}
