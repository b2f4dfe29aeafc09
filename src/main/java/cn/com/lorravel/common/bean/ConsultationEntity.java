package cn.com.lorravel.common.bean;

/**
 * Group (remote) consultation settings as cached (as JSON) in the Doctor row. open and charge are
 * 1 for on; all three read 0 when unset.
 */
public class ConsultationEntity {
    private int open;
    private int charge;
    private int price;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
