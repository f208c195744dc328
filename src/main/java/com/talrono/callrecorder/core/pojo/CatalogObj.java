/*
 * Serializable catalog entry mapped by Gson from JSON: an id, a name, three image strings, integer
 * flags and category ids, an offline marker, and an optional list of BgImage items. Instances come
 * either from Gson or from the three-argument constructor. Each field has a plain getter and
 * setter with no checks.
 */
package com.talrono.callrecorder.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogObj implements Serializable {

    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    @SerializedName("compressed_img")
    @Expose
    private String compressedImg;
    @SerializedName("original_img")
    @Expose
    private String originalImg;
    /**
     * isFree and isFeatured are boxed Integers, not booleans, so they are null when their keys are
     * absent and must be unboxed with care.
     */
    @SerializedName("is_free")
    @Expose
    private Integer isFree;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("is_featured")
    @Expose
    private Integer isFeatured;

    /**
     * Unlike the boxed fields, this primitive defaults to false; because the class has a
     * no-argument constructor, Gson runs this initializer and leaves false when is_offline is
     * absent.
     */
    @Expose
    @SerializedName("is_offline")
    private boolean isOffline=false;

    /**
     * The field name starts with a capital letter but is bound to image_list by the annotation; it
     * stays null until set or deserialized.
     */
    @SerializedName("image_list")
    @Expose
    private ArrayList<BgImage> ImageList = null;

    public CatalogObj() {}

    /**
     * Fills only the id, name and thumbnail; the other boxed fields and the list stay null and
     * isOffline stays false.
     */
    public CatalogObj(Integer catalogId, String name, String thumbnailImg) {
        this.catalogId = catalogId;
        this.name = name;
        this.thumbnailImg = thumbnailImg;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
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

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }


    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Integer getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Integer isFeatured) {
        this.isFeatured = isFeatured;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Setter for the isOffline field, named setOffline to pair with the isOffline getter.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public ArrayList<BgImage> getImageList() {
        return ImageList;
    }

    public void setImageList(ArrayList<BgImage> imageList) {
        ImageList = imageList;
    }

}
