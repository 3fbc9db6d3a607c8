// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String videoId;
    private String title;
    private String author;
    private String description;
    private String coverImage;
    private String link;
    private String sourceLink;
    private String upVote;
    private String duration;
    private String keywords;
    private String tags;
    private String categoryId;
    private String priceCode;
    private String priceTags;
    private String params1;
    private String params2;

    public String getVideoId() { return videoId; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getDescription() { return description; }
    public String getCoverImage() { return coverImage; }
    public String getLink() { return link; }
    public String getSourceLink() { return sourceLink; }
    public String getUpVote() { return upVote; }
    public String getDuration() { return duration; }
    public String getKeywords() { return keywords; }
    public String getTags() { return tags; }
    public String getCategoryId() { return categoryId; }
    public String getPriceCode() { return priceCode; }
    public String getPriceTags() { return priceTags; }
    public String getParams1() { return params1; }
    public String getParams2() { return params2; }
}
