/*
 * Contract for doctor search by name, by hospital with level and category filters, or by disease;
 * the last two page with pageIndex and pageSize.
 */
package cn.com.lorravel.doctor.interactor;

public interface SearchDoctorInteractor {

    void searchByName(int eventTag, int patientId, int fansId, String keyword, String strProvinceList, int del);

    void searchByHospital(int eventTag, int pageIndex, int pageSize, String strUserId, int selectLv, int selectCat);


    /**
     * 按疾病搜索
     */
    void searchByDisease(int eventTag, int pageIndex, int pageSize, String key,String strKey,  String strProvinceID, int strUserId);
}
