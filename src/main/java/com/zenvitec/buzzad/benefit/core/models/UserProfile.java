package com.zenvitec.buzzad.benefit.core.models;

/**
 * The user the ads are targeted at and rewarded to. A birth year of 0 means unknown.
 */
public class UserProfile {
    public enum Gender {
        MALE,
        FEMALE,
    }

    private final String userId;
    private final Gender gender;
    private final int birthYear;
    private final String adId;
    private final String sessionKey;

    private UserProfile(Builder builder) {
        this.userId = builder.userId;
        this.gender = builder.gender;
        this.birthYear = builder.birthYear;
        this.adId = builder.adId;
        this.sessionKey = builder.sessionKey;
    }

    /** The key of the user's session with the ad server; null before one is made. */
    public String getSessionKey() {
        return sessionKey;
    }

    /** The device's advertising id, when known. */
    public String getAdId() {
        return adId;
    }

    public String getUserId() {
        return userId;
    }

    public Gender getGender() {
        return gender;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public static class Builder {
        private String userId;
        private Gender gender;
        private int birthYear;
        private String adId;
        private String sessionKey;

        /** Starts from the given profile; null starts empty. */
        public Builder(UserProfile from) {
            if (from != null) {
                userId = from.userId;
                gender = from.gender;
                birthYear = from.birthYear;
                adId = from.adId;
                sessionKey = from.sessionKey;
            }
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder birthYear(int birthYear) {
            this.birthYear = birthYear;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}
