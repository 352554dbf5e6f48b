package com.zenvitec.buzzad.benefit.core.ad;

import java.util.List;

/** What an ads request asks for: how many (null: the server's page), types, revenue types, CPS category. */
public class AdRequestConfig {
    private final Integer count;
    private final List<AdType> supportedTypes;
    private final boolean refresh;
    private final String cpsCategory;
    private final String revenueTypes;

    private AdRequestConfig(Builder builder) {
        this.count = builder.count;
        this.supportedTypes = builder.supportedTypes;
        this.refresh = builder.refresh;
        this.cpsCategory = builder.cpsCategory;
        this.revenueTypes = builder.revenueTypes;
    }

    public Integer getCount() {
        return count;
    }

    public List<AdType> getSupportedTypes() {
        return supportedTypes;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getCpsCategory() {
        return cpsCategory;
    }

    public String getRevenueTypes() {
        return revenueTypes;
    }

    public static class Builder {
        private Integer count;
        private List<AdType> supportedTypes;
        private boolean refresh;
        private String cpsCategory;
        private String revenueTypes;

        public Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public Builder supportedTypes(List<AdType> supportedTypes) {
            this.supportedTypes = supportedTypes;
            return this;
        }

        public Builder refresh(boolean refresh) {
            this.refresh = refresh;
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
