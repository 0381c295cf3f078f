package com.ixtazo.lib.ersdk.elements.userdata;

import com.ixtazo.lib.ersdk.elements.bundle.BaseObject;

/**
 * {@code UserData} describes the user of an ER event.
 */
public class UserData extends BaseObject {
    private String userReference;
    private String type;

    /**
     * Private, so UserData is only made through its Builder.
     */
    private UserData() {
    }

    public static class Builder extends BaseObject.BaseBuilder<UserData> {
        private String userReference;
        private String type;

        /**
         * Set User Reference on the UserData
         *
         * @param userReference {@link String} Unique user reference.
         */
        public Builder setUserReference(String userReference) {
            this.userReference = userReference;
            return this;
        }

        /**
         * Set User Type
         *
         * @param type {@link String} User type.
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Creates the {@link UserData} object.
         *
         * @return {@link UserData}
         */
        public UserData build() {
            // Both fields are optional; an unset or null value leaves the field null.
            UserData userData = new UserData();
            if (this.userReference != null) {
                userData.userReference = this.userReference;
            }
            if (this.type != null) {
                userData.type = this.type;
            }

            return userData;
        }

    }
}
