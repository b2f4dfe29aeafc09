/*
 * Holds a doctor's consultation price details as five strings: name, head, open, price and
 * department.
 */
package cn.com.lorravel.common.net.Resp;

/**
 * Both queryDoctorConsPrice and queryDoctorPrice in CaseHistoryReq ask for this as their Result
 * payload.
 */
public class PayResp {
    private String Name;
    private String Head;
    private String Open;
    /**
     * Kept as a String, so callers must parse it themselves before doing any arithmetic.
     */
    private String Price;
    private String Department;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String open) {
        Open = open;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }
}
