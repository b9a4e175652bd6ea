/*
 * A mutable pair of a tag id and a one-character tag type.
 */
package com.dornevan.dal;

public class GetRoamingActivesForMobileApplicationResult {
    private String mTagId;
    private char   mTagType;

    public GetRoamingActivesForMobileApplicationResult() {
        // The default has a null id and type 'U'.
        this(null, 'U');
    }

    public GetRoamingActivesForMobileApplicationResult(String tagId, char tagType) {
        this.mTagId = tagId;
        this.mTagType = tagType;
    }

    public String getTagId() {
        return this.mTagId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public char getTagType() {
        return this.mTagType;
    }

    public void setTagType(char tagType) {
        this.mTagType = tagType;
    }
}
