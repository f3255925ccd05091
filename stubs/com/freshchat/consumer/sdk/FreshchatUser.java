// Stand-in for the Freshchat SDK's user details.
package com.freshchat.consumer.sdk;

/**
 * Keeps name, email and phone in public fields.
 */
public class FreshchatUser {

    public String firstName;
    public String email;
    public String phoneCountryCode;
    public String phone;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String countryCode, String phone) {
        phoneCountryCode = countryCode;
        this.phone = phone;
    }
}
