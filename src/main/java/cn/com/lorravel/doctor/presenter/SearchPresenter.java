/*
 * Declares three doctor searches, by name, hospital code or disease. Each takes requestId, two
 * paging ints (pageNo, then pageIndex), the caller's fansNo, the filter and a type code, in that
 * order.
 */
package cn.com.lorravel.doctor.presenter;

public interface SearchPresenter {
    /**
     * 查询医生
     */
    void searchByNameDoctors(int requestId, int pageNo, int pageIndex, String fansNo, String name, int type);

    /**
     * 根据医院查询医生
     */
    void searchByHospitalDoctors(int requestId, int pageNo, int pageIndex, String fansNo, int HospitalCode, int type);

    /**
     * 根据疾病查询医生
     */
    void searchByDiseaseDoctors(int requestId, int pageNo, int pageIndex, String fansNo, String disease, String diseaseType, int type);
}
