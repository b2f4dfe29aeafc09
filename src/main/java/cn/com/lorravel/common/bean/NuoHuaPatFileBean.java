/*
 * Flat record of one patient file, with every member a public field read and written directly:
 * identity and contact data, clinical history, risk scores, medication and dose, test results,
 * image lists, follow-up state and timestamps. Most String fields start as "", so an untouched one
 * reads as empty rather than null, while Suifang and the image lists start null and the ints start
 * at 0. The inner NuoHuaPatFileServerBean wraps one record in PatFile.
 */
package cn.com.lorravel.common.bean;

public class NuoHuaPatFileBean {
    /**
     * FinishStatus has no initializer, so it reads 0 until set, and this class gives its values no
     * meaning.
     */
    public int FinishStatus;
    /**
     * Because of the "" initializers, isEmpty() can be called on these fields without a null check
     * unless someone later assigns null explicitly.
     */
    public String ClassId = "";
    public String RId = "";
    public String DoctorId = "";
    public String PatPhone = "";
    public String PatNumber = "";
    public String MedicalNumber = "";
    public String PatName = "";
    public String Birthday = "";
    public String IdCard = "";
    public String Sex = "";
    public String Education = "";
    public String Income = "";
    public String Medicare = "";
    public String Height = "";
    public String Weight = "";
    public String HeartRate = "";
    public String BloodPressure = "";
    public String DiagnosisTime = "";
    public String History = "";
    public String HistoryShifou = "";
    public String ShifouYaowuguomin = "";
    public String Yaowuguominxinxi = "";
    public String Hebingqitajibing = "";
    public String HebingqitajibingShifou = "";
    public String Pizangdaxiao = "";
    public String Linchuangfenqi = "";
    public String Sokal = "";
    public String Euro = "";
    public String EUTOS = "";
    public String Zhiliaoyaowumingcheng = "";
    public String Zhiliaoyaowujiliang = "";
    public String Shifouhebingyongyao = "";
    public String Hebingyongyaoxinxi = "";
    public String Hebingyongyaojiliang = "";
    public String Shifougenghuanyongyao = "";
    public String Genghuanyongyaoyuanyin = "";
    public String Phranseti = "";
    public String Shifouranseti = "";
    public String Ransetiyichangjieguo = "";
    public String ShifouBCR = "";
    public String Jiancejiyinleixing = "";
    public String Jiyintupianleixing = "";
    public String TingyaoInfo = "";
    public String XGFYInfo = "";
    public String BLFYInfo = "";
    public String XueyeImage = "";
    public String XueshenghuaImage = "";
    public String XibaoyichuanImage = "";
    public String GusuiImage = "";
    public String XindiantuImage = "";
    public String FenzixueImage = "";
    public String NewConditionData = "";
    public String MRjiancejieguo = "";
    public String Status = "";
    public String RecordTimes = "";
    public String FilePercent = "";
    public String CreateTime = "";
    public String UpdateTime = "";

    public String patientType = "";//病种
    public String tkiDrugName = "";//伊马替尼药物名字（包含其他）
    public String tkiDrugNameOther = "";//伊马替尼药物名字其他
    public String tkiDrugDose = "";//伊马替尼剂量
    public String tkiDrugDateYear = "";//伊马替尼 服用年数
    public String tkiDrugDateMonth = "";//伊马替尼 服用月份
    public String molecularReaction = "";//最佳分子生物学反应
    public String NextTime = "";//下一次检测时间


    public String tkiReason = "";//停药原因
    public String tkiSubjectContext = "";//受试者情况
    /**
     * Unlike the Strings above, Suifang has no "" initializer, so it reads null until set and must
     * be null-checked before String methods are called on it.
     */
    public String Suifang;//"Suifang":"",//字符串
    public int SuifangType;//"SuifangType":0,//0允许随访，1终止随访，2暂停随访
    public int CanClick;//"CanClick":0,//0允许修改，1不允许修改
    public int Shifoushenqing;//"Shifoushenqing":0,//0不允许申请，1允许申请

    /**
     * The image-list fields start null, so code reading a file that never received images must
     * handle null before using them.
     */
    public ClinicalFileInfoRequestBean.ImageList imgXueyexue;//血液血（血常规检查）
    public ClinicalFileInfoRequestBean.ImageList imgXueshenghua;//血液生化检查
    public ClinicalFileInfoRequestBean.ImageList imgXibaoyichuan;//基因检查-细胞遗传学（末次）
    public ClinicalFileInfoRequestBean.ImageList imgGusuixibao;//骨髓细胞形态结果
    public ClinicalFileInfoRequestBean.ImageList imgXindiantu;//心电图检查结果
    public ClinicalFileInfoRequestBean.ImageList imgFenzixue;//分子学检查


    /**
     * Because this inner class is non-static, creating one directly needs an enclosing
     * NuoHuaPatFileBean, and its PatFile field is a separate record that stays null until set.
     */
    public class NuoHuaPatFileServerBean {
        public NuoHuaPatFileBean PatFile;
    }
}
