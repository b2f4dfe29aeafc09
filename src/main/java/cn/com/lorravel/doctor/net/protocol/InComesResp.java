package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.doctor.bean.IncomesEntity;

import java.util.List;

/**
 * 医生的收入 (doctorQueryIncome): the income of each period; null when the server sends none.
 */
public class InComesResp {
    private List<IncomesEntity> incomes;

    public List<IncomesEntity> getIncomes() {
        return incomes;
    }
}
