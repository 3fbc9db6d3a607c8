// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class IntentParamsBean {
    private String fromType;
    private String sourceUrl;
    private String coverImage;
    private String sourceViews;
    private String sourceDuration;
    private String sourceItemName;
    private String sourceItemDesc;
    private String sourceTitle;
    private String sourceItemId;

    public void setFromType(String fromType) { this.fromType = fromType; }
    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public void setSourceViews(String sourceViews) { this.sourceViews = sourceViews; }
    public void setSourceDuration(String sourceDuration) { this.sourceDuration = sourceDuration; }
    public void setSourceItemName(String sourceItemName) { this.sourceItemName = sourceItemName; }
    public String getSourceItemDesc() { return sourceItemDesc; }
    public void setSourceItemDesc(String sourceItemDesc) { this.sourceItemDesc = sourceItemDesc; }
    public String getSourceTitle() { return sourceTitle; }
    public void setSourceTitle(String sourceTitle) { this.sourceTitle = sourceTitle; }
    public String getSourceItemId() { return sourceItemId; }
    public void setSourceItemId(String sourceItemId) { this.sourceItemId = sourceItemId; }
}
