/*
 * Holds seven int counters with plain accessors, each 0 until set. The four rating counts
 * verySatisfy, satisfy, general and disSatisfy are stored separately. The class computes no total
 * or percentage and does not check that they add up to patientNum or advisoryNum.
 */
package cn.com.lorravel.common.bean;

public class SatisfactionEntity {
    /**
     * open is an int like the counters, and no method here interprets its values.
     */
    private int open;
    private int verySatisfy;
    private int satisfy;
    private int general;
    private int disSatisfy;
    private int patientNum;
    private int advisoryNum;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getVerySatisfy() {
        return verySatisfy;
    }

    public void setVerySatisfy(int verySatisfy) {
        this.verySatisfy = verySatisfy;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    public int getGeneral() {
        return general;
    }

    public void setGeneral(int general) {
        this.general = general;
    }

    public int getDisSatisfy() {
        return disSatisfy;
    }

    public void setDisSatisfy(int disSatisfy) {
        this.disSatisfy = disSatisfy;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public void setPatientNum(int patientNum) {
        this.patientNum = patientNum;
    }

    public int getAdvisoryNum() {
        return advisoryNum;
    }

    public void setAdvisoryNum(int advisoryNum) {
        this.advisoryNum = advisoryNum;
    }
}
