/*
 * Extends Patient so that its two experience getters return 0 instead of null; for example, a null
 * NickExp reads as 0 while 120 passes through unchanged.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.dao.bean.Patient;

public class PatientEntity extends Patient {
    @Override
    public Integer getNickExp() {
        return super.getNickExp() == null ? 0 : super.getNickExp();
    }

    @Override
    public Integer getNickNextExp() {
        return super.getNickNextExp() == null ? 0 : super.getNickNextExp();
    }
}
