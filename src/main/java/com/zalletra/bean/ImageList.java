/*
 * Carries one image record, with big and small URLs, an int id and a name, and lets Android pass
 * it between components as a Parcelable. writeToParcel and the CREATOR's createFromParcel must
 * agree on field order: String, int, String, String. Values are written and read in that order
 * with no tags, so reordering one side without the other would hand back mismatched values.
 */
package com.zalletra.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageList implements Parcelable {

    private String bigImgUrl;

    private int moocStudentJobImgId;

    private String smallImgUrl;

    private String trueName;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public int getMoocStudentJobImgId() {
        return moocStudentJobImgId;
    }

    public void setMoocStudentJobImgId(int moocStudentJobImgId) {
        this.moocStudentJobImgId = moocStudentJobImgId;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors; only strings and an int are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bigImgUrl);
        dest.writeInt(this.moocStudentJobImgId);
        dest.writeString(this.smallImgUrl);
        dest.writeString(this.trueName);
    }

    public static final Parcelable.Creator<ImageList> CREATOR = new Parcelable.Creator<ImageList>() {
        @Override
        public ImageList createFromParcel(Parcel source) {
            // Reads back in the order the fields were written: writing "a", 7, "b", "c" gives
            // bigImgUrl "a", id 7, smallImgUrl "b" and trueName "c".
            ImageList imageList = new ImageList();
            imageList.bigImgUrl = source.readString();
            imageList.moocStudentJobImgId = source.readInt();
            imageList.smallImgUrl = source.readString();
            imageList.trueName = source.readString();
            return imageList;
        }

        @Override
        public ImageList[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new ImageList[size];
        }
    };
}
