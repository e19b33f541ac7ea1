package com.ixvavik.mgmj.network.bean;

/**
 * A role or scene of a comic being made, with its generated image. status: 0 new, 1 generating,
 * 2 done, 4 failed (reason says why). The creation screen's storyboards (description holds the
 * text) and scene images are read into it too; a scene image's status is 2 generating, 3 done.
 */
public class ComicAsset {
    private String id = "";
    private String name;
    private String type;
    private String description;
    private String imageUrl;
    private int status;
    private String reason;

    public ComicAsset() {
    }

    public ComicAsset(String id, String name, String type, String description) {
        this.id = id == null ? "" : id;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
