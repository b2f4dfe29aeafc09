/*
 * Holds a member card's full record as public fields: ids, patient details and phone, needs and
 * images, the program with four follow-up time and suggestion pairs, an int status, timestamps and
 * face images. It is Serializable, and since every field is a String or an int, all of them
 * serialize without extra work.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

public class VIPServiceCardInfoBean implements Serializable {
    public String Id ;
    public String Name;
    public String Phone;
    public String Description;
    public String CardType;
    public String ExpertId;
    public String PatientId;
    public int Status;
    public String DoctorId;
    public String Images;
    public String Need;
    public String Program;
    public String ReconsTime1;
    public String ReconsSuggest1;
    public String ReconsTime2;
    public String ReconsSuggest2;
    public String ReconsTime3;
    public String ReconsSuggest3;
    public String ReconsTime4 ;
    public String ReconsSuggest4 ;
    public String PatientMobile ;
    public String CreateTime ;
    public String UpdateTime;
    public String ExpertName;
    public String Gender;
    public String Age;
    public String Head;
    public String DoctorName;

    public String DoctorFace;
    public String ExpertFace;
    public String PatientFace;

}
