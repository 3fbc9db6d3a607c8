// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class RechageBean {
    private String productId;
    private String productCode;
    private String name;
    private String description;
    private String price;
    private String salePrice;
    private String tags;
    private String remark;
    private int signType;

    public String getProductId() { return productId; }
    public String getProductCode() { return productCode; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getPrice() { return price; }
    public String getSalePrice() { return salePrice; }
    public String getTags() { return tags; }
    public String getRemark() { return remark; }
    public int getSignType() { return signType; }
}
