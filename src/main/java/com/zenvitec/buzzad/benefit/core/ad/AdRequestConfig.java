package com.zenvitec.buzzad.benefit.core.ad;

import java.util.List;

/**
 * What an ads request asks for: how many (null: the server's page), revenue types, CPS category.
 * Every load from the ad server here is a fresh one of its own ads, so supported types and refresh
 * shape no answer.
 */
public class AdRequestConfig {
    private final Integer count;
    private final String cpsCategory;
    private final String revenueTypes;

    private AdRequestConfig(Builder builder) {
        this.count = builder.count;
        this.cpsCategory = builder.cpsCategory;
        this.revenueTypes = builder.revenueTypes;
    }

    public Integer getCount() {
        return count;
    }

    public String getCpsCategory() {
        return cpsCategory;
    }

    public String getRevenueTypes() {
        return revenueTypes;
    }

    public static class Builder {
        private Integer count;
        private String cpsCategory;
        private String revenueTypes;

        public Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public Builder supportedTypes(List<AdType> supportedTypes) {
            return this;
        }

        public Builder refresh(boolean refresh) {
            return this;
        }

        public Builder cpsCategory(String cpsCategory) {
            this.cpsCategory = cpsCategory;
            return this;
        }

        public Builder revenueTypes(String revenueTypes) {
            this.revenueTypes = revenueTypes;
            return this;
        }

        public AdRequestConfig build() {
            return new AdRequestConfig(this);
        }
    }
}
