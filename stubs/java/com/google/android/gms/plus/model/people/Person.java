// Stands in for Google+ Person: a profile derived from the signed-in Google account's name.
package com.google.android.gms.plus.model.people;

import java.util.Locale;
import java.util.UUID;

public class Person {
    /** The account tells no gender: "other". */
    private static final int GENDER_OTHER = 2;
    private final String accountName;

    public Person(String accountName) {
        this.accountName = accountName;
    }

    /** A stable number made from the account name. */
    public String getId() {
        return Long.toString(UUID.nameUUIDFromBytes(accountName.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
    }

    public String getDisplayName() {
        int at = accountName.indexOf('@');
        return at < 0 ? accountName : accountName.substring(0, at);
    }

    public String getUrl() {
        return "http://plus.example/" + getId();
    }

    public Image getImage() {
        return new Image("http://plus.example/data/avatar/" + getId() + ".png?sz=50");
    }

    public int getGender() {
        return GENDER_OTHER;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
