package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.DoctorBean;

import java.util.List;

/**
 * One page of doctors found by name or consultation type. doctors is null when the server sends
 * none; totalNumber counts all matches.
 */
public class ConsultTypeDoctorListResp {
    private int totalNumber;
    private List<DoctorBean> doctors;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<DoctorBean> getDoctors() {
        return doctors;
    }
}
