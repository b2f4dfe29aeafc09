package cn.com.lorravel.common.bean;

/**
 * Picture-and-text consultation settings as cached (as JSON) in the Doctor row. open and charge
 * are 1 for on; all three read 0 when unset, and a null passed to a setter is stored as 0.
 */
public class CaseAdvisoryEntity {
    private int open;
    private int charge;
    private int price;

    public int getOpen() {
        return open;
    }

    public void setOpen(Integer open) {
        this.open = open == null ? 0 : open;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(Integer charge) {
        this.charge = charge == null ? 0 : charge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price == null ? 0 : price;
    }
}
