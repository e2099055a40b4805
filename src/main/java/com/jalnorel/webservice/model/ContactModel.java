package com.jalnorel.webservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a device contact, as read by ContactsLoader. Parcelable so the picked
 * contacts can travel in an intent; toString() is the number, the value sent for each contact.
 */
public class ContactModel implements Parcelable {
    public String id;
    public String name;
    public String number;

    public ContactModel(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    protected ContactModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        number = in.readString();
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(number);
    }

    @Override
    public String toString() {
        return number;
    }
}
