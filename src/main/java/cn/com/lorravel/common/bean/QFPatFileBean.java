/*
 * Holds one patient file as public mutable fields with no methods, so callers read and write the
 * fields directly. Most Strings start as "" rather than null. The photo Strings, NewConditionData
 * and the five image lists start as null, and the int fields start at 0.
 */
package cn.com.lorravel.common.bean;

public class QFPatFileBean {
    public String RId = "";
    public String ClassId = "";
    public String DoctorId = "";
    public String PatNumber = "";
    public String PatName = "";
    public String MedicalNumber = "";
    public String PatPhone = "";
    public String IdCard = "";
    //第一次就诊 性别
    public String Sex = "";
    //是否孕产期
    public String PregnantOrNot = "";

    public String Birthday = "";
    //血压
    public String BloodPressure = "";
    public String Weight = "";
    public String Height = "";
    public String BMI = "";
    public String Diagnosis = "";//诊断
    public String DiagnosisMethod = "";//诊断方案
    public String DiagnosisHistory = "";
    public String ClinicalStages = "";

    /**
     * ChildPughPoint is a String, and this class does not derive it from the int score beside it.
     * The two match only if the code that writes them keeps them in step.
     */
    public String ChildPughPoint = "";
    /** Child-Pugh 评分（5~15），由评分对话框累加后换算为 ChildPughPoint 的 A/B/C */
    public int ChildPughPoint_Int;
    public String ChildPughContent = "";
    //诊断时间
    public String DiagnosisTime = "";
    //诊断时间（年）
    public int DiagnosisTime_Year;
    //诊断时间（月）
    public int DiagnosisTime_Month;

    //是否有慢性乙肝病毒
    public String Hepatitis_BInfection = "";
    //是否有合并感染
    public String Co_infection = "";
    //描述
    public String Co_infectionContent = "";

    //是否饮酒
    public String DrinkOrNot = "";
    //酒精摄入量
    public String DrinkingUnit = "";
    //是否戒酒
    public String StopDrinking = "";
    //戒酒时间（年）
    public int StopDrinkingTime_Year;
    //戒酒时间
    public String StopDrinkingTime = "";

    public String DrugAllergy = "";//是否对药物过敏
    public String DrugAllergyName = "";//药物过敏描述
    //其他疾病
    public String OTherDisease = "";
    public String OTherDiseaseName = "";
    public String OTherDiseaseDrugName = "";
    //目前抗病毒药物
    public String AntiviralOrNot = "";
    //目前抗病毒药物 药物名
    public String AntiviralDrugName = "";
    //目前抗病毒药物 服用
    public String AntiviralTime = "";
    /**
     * The antiviral duration's month and year are ints kept beside the AntiviralTime String. They
     * default to 0 and are not synchronized with that String or with each other.
     */
    public int AntiviralTime_Month;
    public int AntiviralTime_Year;
    //抗药性
    public String ResistantOrNot = "";

    //抗药性描述
    public String ResistantName = "";
    //正在服用保护肝脏药物
    public String HepatoprotectiveDrugOrNot = "";
    //保护肝脏药物名
    public String HepatoprotectiveDrug = "";

    //保护肝脏药物服用时长
    public String HepatoprotectiveDrugTime = "";
    //目前抗病毒药物 恩替卡韦
    public String EntecavirFollow = "";
    //目前抗病毒药物 规则
    public String EntecavirMeasurement = "";
    //目前抗病毒药物 时长
    public String EntecavirTime = "";
    /**
     * Only a month int exists beside EntecavirTime, with no year counterpart, and like the other
     * split durations it is not computed from the String.
     */
    public int EntecavirTime_Month;
    //其他抗病毒药物
    public String FollowDrugOrNot = "";
    //其他抗病毒药物 药名
    public String FollowDrugName = "";
    //其他抗病毒药物 规则
    public String FollowDrugMeasurement = "";
    //其他抗病毒药物 时长
    public String FollowDrugTime = "";

    //血常规
    public String PatBloodOrNot = "";

    /**
     * These three photo Strings, along with PrescriptionPhoto and InformPhoto, have no
     * initializer, so they stay null until assigned, unlike the "" defaults elsewhere.
     */
    public String CheckResultPhotoFirst;//检查结果照片
    public String CheckResultPhotoSecond;//检查结果照片
    public String CheckResultPhotoThird;//检查结果照片

    public int RecordTimes;//就诊记录

    public String NextTime = "";//下次就诊时间
    public String PrescriptionPhoto;//就诊医嘱照片
    public String NewConditionData;
    public String InformPhoto;//患者知情同意照片

    /**
     * The five Naiyaoweidian entries and their OrNot flag are independent Strings, and the class
     * does not link the flag to how many entries are filled.
     */
    public String NaiyaoweidianOne = "";
    public String NaiyaoweidianTwo = "";
    public String NaiyaoweidianThree = "";
    public String NaiyaoweidianFour = "";
    public String NaiyaoweidianFive = "";
    public String NaiyaoweidianOrNot = "";

    /**
     * The image lists default to null and sit beside the photo Strings above with no conversion
     * between the two.
     */
    public ClinicalFileInfoRequestBean.ImageList imgListTongyishu;//同意书
    public ClinicalFileInfoRequestBean.ImageList imgListChufang;//处方笺
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan1;//检查单1
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan2;//检查单2
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan3;//检查单3


    /**
     * A non-static inner wrapper whose single field PatFile carries a whole file; creating one
     * needs an enclosing QFPatFileBean instance.
     */
    public class QFPatFileServerBean {
        public QFPatFileBean PatFile;
    }
}
