package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * Phone consultation settings as cached (as JSON) in the Doctor row: open, charge (1 = on), price
 * and the bookable days. A null passed to a number setter is stored as 0. timeEntity stays null
 * until set.
 */
public class CallAdvisoryEntity {
    private int open;
    private int charge;
    private int price;
    private List<CallTimeEntity> timeEntity;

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

    public List<CallTimeEntity> getTimeEntity() {
        return timeEntity;
    }

    public void setTimeEntity(List<CallTimeEntity> timeEntity) {
        this.timeEntity = timeEntity;
    }
}
