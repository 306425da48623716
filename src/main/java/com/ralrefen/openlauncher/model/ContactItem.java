package com.ralrefen.openlauncher.model;

import android.net.Uri;

/**
 * One phone number of a contact, as the search lists show it: the contact's name, the number,
 * the contact's own uri (to open it) and the uri of its photo.
 */
public class ContactItem {
    private String name;
    private String phoneNumber;
    private Uri uriPerson;
    private Uri uriThumbnail;

    public ContactItem(String name, String phoneNumber, Uri uriPerson, Uri uriThumbnail) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.uriPerson = uriPerson;
        this.uriThumbnail = uriThumbnail;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getUriPerson() {
        return uriPerson;
    }

    public Uri getUriThumbnail() {
        return uriThumbnail;
    }
}
