/*
 * Holds one ad entry as Gson reads it from the catalog response. Each field is bound to a JSON key
 * by @SerializedName and is reached through plain getters and setters. @Expose only has an effect
 * when the Gson instance is built to exclude fields without it. Because the class is Serializable,
 * an Advertise can be written by Java serialization.
 */
package com.talrono.callrecorder.inhouseads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrono.library.core.volley.ResponseStatus;

import java.io.Serializable;

public class Advertise extends ResponseStatus implements Serializable {

    /**
     * Boxed Integer, so a response without this key leaves it null. AdsTask matches ads on this
     * value to skip ones already in its list.
     */
    @SerializedName("advertise_link_id")
    @Expose
    private Integer linkId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    /**
     * MarketingAdapterAuto loads this as the banner image; a null or empty value shows a
     * placeholder instead.
     */
    @SerializedName("compressed_img")
    @Expose
    private String compressedImg;
    @SerializedName("original_img")
    @Expose
    private String originalImg;
    /**
     * MarketingAdapterAuto loads this as the small app icon, with the same placeholder rule as the
     * banner.
     */
    @SerializedName("app_logo_thumbnail_img")
    @Expose
    private String appLogoThumbnailImg;
    @SerializedName("app_logo_compressed_img")
    @Expose
    private String appLogoCompressedImg;
    @SerializedName("app_logo_original_img")
    @Expose
    private String appLogoOriginalImg;
    /**
     * Opened in a browser when the banner or the install button is tapped, but only if it is
     * non-empty.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * Shown as the card's sub-detail text.
     */
    @SerializedName("app_description")
    @Expose
    private String appDescription;

    public Integer getLinkId() {
        return linkId;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public String getCompressedImg() {
        return compressedImg;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public String getAppLogoThumbnailImg() {
        return appLogoThumbnailImg;
    }

    public void setAppLogoThumbnailImg(String appLogoThumbnailImg) {
        this.appLogoThumbnailImg = appLogoThumbnailImg;
    }

    public String getAppLogoCompressedImg() {
        return appLogoCompressedImg;
    }

    public void setAppLogoCompressedImg(String appLogoCompressedImg) {
        this.appLogoCompressedImg = appLogoCompressedImg;
    }

    public String getAppLogoOriginalImg() {
        return appLogoOriginalImg;
    }

    public void setAppLogoOriginalImg(String appLogoOriginalImg) {
        this.appLogoOriginalImg = appLogoOriginalImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }
}
