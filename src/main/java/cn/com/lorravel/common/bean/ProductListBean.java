package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of the points mall (queryProducts). products is null when the server sends none;
 * totalNumber counts all products.
 */
public class ProductListBean {
    private int totalNumber;
    private List<ProductBean> products;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<ProductBean> getProducts() {
        return products;
    }
}
