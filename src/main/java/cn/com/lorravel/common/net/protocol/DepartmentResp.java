package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.DepartmentBean;

import java.util.List;

/**
 * All departments (queryAllDepartment); null when the server sends none.
 */
public class DepartmentResp {
    private List<DepartmentBean> departments;

    public List<DepartmentBean> getDepartments() {
        return departments;
    }
}
