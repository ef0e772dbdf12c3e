/*
 * Room entity for the "article" table and Gson model for a feed item. Each JSON key listed in a
 * SerializedName annotation maps to one field, with accessors that read or write that field
 * directly. The only behaviour beyond plain get and set is getObject, which returns the instance
 * itself as an Article. The read flag is declared NonNull and starts as false.
 */
package com.torrivex.principalplus.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

@Entity(tableName = "article")
public class Article extends FeedItem {

    /**
     * Stored as a primitive long but exposed through boxed Long accessors.
     */
    @PrimaryKey
    private long id;

    @SerializedName("start_date")
    private Date startDate;

    @SerializedName("end_date")
    private Date endDate;

    @SerializedName("cell_title")
    private String cellTitle;

    @SerializedName("cell_subtitle")
    private String cellSubtitle;

    @SerializedName("cell_adyo_keyword")
    private String cellAdyoKeyword;

    @SerializedName("cell_right_text")
    private String cellRightText;

    @SerializedName("cell_right_text_color")
    private String cellRightTextColor;

    @SerializedName("cell_logo_url")
    private String cellLogoUrl;

    @SerializedName("cell_left_image_url")
    private String cellLeftImageUrl;

    @SerializedName("content_text")
    private String contentText;

    @SerializedName("content_adyo_keyword")
    private String contentAdyoKeyword;

    @SerializedName("content_button_title")
    private String contentButtonTitle;

    @SerializedName("content_button_url")
    private String contentButtonUrl;

    @SerializedName("content_button_color")
    private String contentButtonColor;

    @SerializedName("content_button_text_color")
    private String contentButtonTextColor;

    @SerializedName("connect_ids")
    private List<String> connectIds;

    /**
     * NonNull with a false default, which holds when the JSON has no "is_read" key.
     */
    @NonNull
    @SerializedName("is_read")
    private Boolean isRead = false;

    public Long getId() {
        return id;
    }

    /**
     * Unboxes into the long field, so passing null throws a NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getCellTitle() {
        return cellTitle;
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle = cellTitle;
    }

    public String getCellSubtitle() {
        return cellSubtitle;
    }

    public void setCellSubtitle(String cellSubtitle) {
        this.cellSubtitle = cellSubtitle;
    }

    public String getCellAdyoKeyword() {
        return cellAdyoKeyword;
    }

    public void setCellAdyoKeyword(String cellAdyoKeyword) {
        this.cellAdyoKeyword = cellAdyoKeyword;
    }

    public String getCellRightText() {
        return cellRightText;
    }

    public void setCellRightText(String cellRightText) {
        this.cellRightText = cellRightText;
    }

    public String getCellRightTextColor() {
        return cellRightTextColor;
    }

    public void setCellRightTextColor(String cellRightTextColor) {
        this.cellRightTextColor = cellRightTextColor;
    }

    public String getCellLogoUrl() {
        return cellLogoUrl;
    }

    public void setCellLogoUrl(String cellLogoUrl) {
        this.cellLogoUrl = cellLogoUrl;
    }

    public String getCellLeftImageUrl() {
        return cellLeftImageUrl;
    }

    public void setCellLeftImageUrl(String cellLeftImageUrl) {
        this.cellLeftImageUrl = cellLeftImageUrl;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentAdyoKeyword() {
        return contentAdyoKeyword;
    }

    public void setContentAdyoKeyword(String contentAdyoKeyword) {
        this.contentAdyoKeyword = contentAdyoKeyword;
    }

    public String getContentButtonTitle() {
        return contentButtonTitle;
    }

    public void setContentButtonTitle(String contentButtonTitle) {
        this.contentButtonTitle = contentButtonTitle;
    }

    public String getContentButtonUrl() {
        return contentButtonUrl;
    }

    public void setContentButtonUrl(String contentButtonUrl) {
        this.contentButtonUrl = contentButtonUrl;
    }

    public String getContentButtonColor() {
        return contentButtonColor;
    }

    public void setContentButtonColor(String contentButtonColor) {
        this.contentButtonColor = contentButtonColor;
    }

    public String getContentButtonTextColor() {
        return contentButtonTextColor;
    }

    public void setContentButtonTextColor(String contentButtonTextColor) {
        this.contentButtonTextColor = contentButtonTextColor;
    }

    public List<String> getConnectIds() {
        return connectIds;
    }

    public void setConnectIds(List<String> connectIds) {
        this.connectIds = connectIds;
    }

    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    /**
     * Covariant override: a caller holding a FeedItem gets back this same object typed as Article.
     */
    @Override
    public Article getObject() {
        return this;
    }

}
