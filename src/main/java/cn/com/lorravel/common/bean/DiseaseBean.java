/*
 * Pairs a numeric diagnosis code with its name and prints both in toString.
 */
package cn.com.lorravel.common.bean;

public class DiseaseBean {

    private int DiseaseCode;//诊断ID
    private String DiseaseName;//诊断名称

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

    /**
     * Prints the code bare and the name in single quotes. For example, code 3 with name Flu gives
     * DiseaseBean{DiseaseCode=3, DiseaseName='Flu'}, and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "DiseaseBean{" +
                "DiseaseCode=" + DiseaseCode +
                ", DiseaseName='" + DiseaseName + '\'' +
                '}';
    }
}
