/*
 * Pairs an int disease code with its display name, as the sample in the field Javadoc shows, and
 * exposes both through plain accessors that default to 0 and null.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class DepartmentBean {

    /**
     * DiseaseCode : 1
     * DiseaseName : 普外科
     */

    private int DiseaseCode;
    private String DiseaseName;

    public int getDiseaseCode() {
        return DiseaseCode;
    }

    public void setDiseaseCode(int DiseaseCode) {
        this.DiseaseCode = DiseaseCode;
    }

    public String getDiseaseName() {
        return DiseaseName;
    }

    public void setDiseaseName(String DiseaseName) {
        this.DiseaseName = DiseaseName;
    }
}
