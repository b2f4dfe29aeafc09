/*
 * Holds a product's details and keeps size and color both as comma-separated Strings and as arrays
 * derived from them. Each array getter re-splits its source String on every call when that String
 * is non-empty, then stores the result. As a result, the source String wins over any array set
 * directly.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;
import java.util.List;

public class ProductInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ProductSize;
    private String ProductColor;
    /**
     * These arrays cache split results and are overwritten by the getters. They keep a value
     * passed to a setter only while the matching String is null or empty.
     */
    private String[] productColorArr;
    private String[] productSizeArr;
    private String ProductId;
    private String ProductNote;
    private List<ImageBean> ProductImage;
    private String ProductName;
    private int BuyedCount;
    private int ExPoints;

    public int getExPoints() {
        return ExPoints;
    }

    public void setExPoints(int exPoints) {
        ExPoints = exPoints;
    }

    public int getBuyedCount() {
        return BuyedCount;
    }

    public void setBuyedCount(int buyedCount) {
        BuyedCount = buyedCount;
    }

    /**
     * Uses String.split(","), which drops trailing empty pieces: "S,M,L" gives [S, M, L], "S,M,"
     * gives [S, M], and ",S" gives ["", S]. It does no trimming, so "S, M" yields " M" with a
     * leading space.
     */
    public String[] getProductSizeArr() {
        if (ProductSize != null && ProductSize.length() > 0) {
            productSizeArr = ProductSize.split(",");
        }
        return productSizeArr;
    }

    public void setProductSizeArr(String[] productSizeArr) {
        this.productSizeArr = productSizeArr;
    }

    public String getProductNote() {
        return ProductNote;
    }

    public void setProductNote(String productNote) {
        ProductNote = productNote;
    }

    /**
     * Follows the same rule as sizes. When ProductColor is null or "", it returns whatever array
     * was stored before, which is null if nothing was ever set.
     */
    public String[] getProductColorArr() {
        if (ProductColor != null && ProductColor.length() > 0) {
            productColorArr = ProductColor.split(",");
        }
        return productColorArr;
    }

    public void setProductColorArr(String[] productColorArr) {
        this.productColorArr = productColorArr;
    }

    public List<ImageBean> getProductImage() {
        return ProductImage;
    }

    public void setProductImage(List<ImageBean> productImage) {
        ProductImage = productImage;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSize() {
        return ProductSize;
    }

    public void setProductSize(String productSize) {
        ProductSize = productSize;
    }

    public String getProductColor() {
        return ProductColor;
    }

    public void setProductColor(String productColor) {
        ProductColor = productColor;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }
}
