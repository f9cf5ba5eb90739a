package com.belromex.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which order list row started a payment (its list's tag, its position, the order), carried in the
 * pay screen's intent and posted back on "bus_pay_result" once paid.
 */
public class PayIntentBean implements Parcelable {

    public String pageTag;
    public int position;
    public String orderId;
    public String collectiveItemId;

    public PayIntentBean() {
    }

    protected PayIntentBean(Parcel in) {
        pageTag = in.readString();
        position = in.readInt();
        orderId = in.readString();
        collectiveItemId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageTag);
        dest.writeInt(position);
        dest.writeString(orderId);
        dest.writeString(collectiveItemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayIntentBean> CREATOR = new Creator<PayIntentBean>() {
        @Override
        public PayIntentBean createFromParcel(Parcel in) {
            return new PayIntentBean(in);
        }

        @Override
        public PayIntentBean[] newArray(int size) {
            return new PayIntentBean[size];
        }
    };
}
