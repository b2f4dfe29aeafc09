package cn.com.lorravel.common.net.Resp;

/**
 * Answer to saving a consultation form: the patient and the record the form was stored under.
 * A RecordId of "0" means no record; either may be null.
 */
public class SaveCaseHistoryResp {
    private String FansNo;
    private String RecordId;

    public String getFansNo() {
        return FansNo;
    }

    public String getRecordId() {
        return RecordId;
    }
}
