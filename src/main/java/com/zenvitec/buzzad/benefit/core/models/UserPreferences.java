/*
 * Immutable holder of the user's video autoplay choice, built through a Builder that can start
 * from an existing instance and change its field.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class UserPreferences {
    private final AutoplayType autoplayType;

    private UserPreferences(AutoplayType autoplayType) {
        this.autoplayType = autoplayType;
    }

    public AutoplayType getAutoplayType() {
        return autoplayType;
    }

    public static class Builder {
        /**
         * Autoplay stays ENABLED unless a source instance or autoplayType sets it; passing null to
         * autoplayType builds preferences holding null.
         */
        private AutoplayType autoplayType = AutoplayType.ENABLED;

        /** Starts from the given preferences; null starts from the defaults. */
        public Builder(UserPreferences from) {
            if (from != null) {
                autoplayType = from.autoplayType;
            }
        }

        public Builder autoplayType(AutoplayType autoplayType) {
            this.autoplayType = autoplayType;
            return this;
        }

        public UserPreferences build() {
            return new UserPreferences(autoplayType);
        }
    }
}
