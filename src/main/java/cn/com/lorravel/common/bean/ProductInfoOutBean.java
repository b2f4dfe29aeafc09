/*
 * Pairs one ProductInfoBean with the int mypoint, which defaults to 0. The product reference is
 * stored and returned as given and is null until set.
 */
package cn.com.lorravel.common.bean;

public class ProductInfoOutBean {
    private ProductInfoBean product;
    private int mypoint;

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public int getMypoint() {
        return mypoint;
    }

    public void setMypoint(int mypoint) {
        this.mypoint = mypoint;
    }
}
