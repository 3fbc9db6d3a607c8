// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class VideoExtBean {
    private String title;
    private String duration;
    private String coverImage;
    private String upVote;
    private String author;
    private String sourceLink;
    private String link;

    public String getTitle() { return title; }
    public String getDuration() { return duration; }
    public String getCoverImage() { return coverImage; }
    public String getUpVote() { return upVote; }
    public String getAuthor() { return author; }
    public String getSourceLink() { return sourceLink; }
    public String getLink() { return link; }
}
