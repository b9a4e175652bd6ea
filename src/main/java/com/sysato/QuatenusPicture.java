/*
 * Describes one picture or video, held either on the device or already on the server. It keeps
 * local paths, server URLs, sync flags, and the table names and ids that link it to a record and
 * its parent. Instances built from a QuatenusDigitalImage represent server items: their local
 * paths are empty strings and isInServer is true. Instances from the no-argument constructor start
 * with null strings, false flags and zero ids, and are filled in through setters. Apart from
 * storing values, only deleteImage does any work, and it touches the file at the full local path.
 */
package com.sysato;

import com.dornevan.dal.QuatenusDigitalImage;

import java.io.File;

public class QuatenusPicture {
    private int id;
    private String picturePath;
    private String fullPicturePath;
    private String tableName;
    private String parentTableName;
    private boolean isInServer;
    private boolean isFullySyncedToServer;
    private int quatenusId;
    private int parentQuatenusId;
    private String pictureFullUrl;
    private String pictureThumbUrl;
    private String pictureSmallUrl;
    private boolean video;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Maps the image's path to pictureFullUrl, its thumbnail to pictureThumbUrl and its gallery
     * value to pictureSmallUrl. Table names, the parent id, the id field and the full-sync flag
     * keep their defaults.
     */
    public QuatenusPicture(QuatenusDigitalImage quatenusDigitalImage) {
        // Local paths are empty strings here, not null.
        this.picturePath = "";
        this.fullPicturePath = "";
        this.pictureFullUrl = quatenusDigitalImage.getPath();
        this.pictureThumbUrl = quatenusDigitalImage.getThumbnail();
        this.pictureSmallUrl = quatenusDigitalImage.getGallery();
        this.isInServer = true;
        this.quatenusId = quatenusDigitalImage.getDigitalObjectId();
        this.video = quatenusDigitalImage.isVideo();
    }

    public QuatenusPicture() {
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getFullPicturePath() {
        return fullPicturePath;
    }

    public void setFullPicturePath(String fullPicturePath) {
        this.fullPicturePath = fullPicturePath;
    }

    public String getParentTableName() {
        return parentTableName;
    }

    public void setParentTableName(String parentTableName) {
        this.parentTableName = parentTableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isInServer() {
        return isInServer;
    }

    public void setInServer(boolean inServer) {
        isInServer = inServer;
    }

    public boolean isFullySyncedToServer() {
        return isFullySyncedToServer;
    }

    public void setFullySyncedToServer(boolean fullySyncedToServer) {
        isFullySyncedToServer = fullySyncedToServer;
    }

    public int getQuatenusId() {
        return quatenusId;
    }

    public void setQuatenusId(int quatenusId) {
        this.quatenusId = quatenusId;
    }

    public int getParentQuatenusId() {
        return parentQuatenusId;
    }

    public void setParentQuatenusId(int parentQuatenusId) {
        this.parentQuatenusId = parentQuatenusId;
    }

    /**
     * Deletes the local file at fullPicturePath and returns File.delete's result. That result is
     * false when the file is missing or cannot be removed, and also false for a server-built
     * instance, whose path is the empty string. A null path, as the no-argument constructor leaves
     * it, makes the File constructor throw NullPointerException.
     */
    public boolean deleteImage() {
        File file = new File(fullPicturePath);
        return file.delete();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictureFullUrl() {
        return pictureFullUrl;
    }

    public void setPictureFullUrl(String pictureFullUrl) {
        this.pictureFullUrl = pictureFullUrl;
    }

    public String getPictureThumbUrl() {
        return pictureThumbUrl;
    }

    public void setPictureThumbUrl(String pictureThumbUrl) {
        this.pictureThumbUrl = pictureThumbUrl;
    }

    public String getPictureSmallUrl() {
        return pictureSmallUrl;
    }

    public void setPictureSmallUrl(String pictureSmallUrl) {
        this.pictureSmallUrl = pictureSmallUrl;
    }
}
