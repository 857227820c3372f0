// Stands in for Google+ sign-in's Plus: the profile and account of a signed-in GoogleApiClient.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api();
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {
        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return new Person(client.getAccount().name);
        }
    }

    public static final class Account {
        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            return client.getAccount().name;
        }

        /** Signs the client out of its account (IllegalStateException when not connected); connect() signs in afresh. */
        public void clearDefaultAccount(GoogleApiClient client) {
            client.getAccount();
            client.disconnect();
        }
    }
}
