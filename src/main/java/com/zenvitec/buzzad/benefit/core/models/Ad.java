package com.zenvitec.buzzad.benefit.core.models;

import java.util.List;

/**
 * One ad as the ad server sends it. reward is the points a participation still earns (0: none),
 * paid on landing (the tap): the server's ads carry no action or event rewards. revenueType is the
 * server's name of an AdRevenueType (null: not given); a shopping (CPS) ad has its product.
 */
public class Ad {
    private final String id;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String callToAction;
    private final int reward;
    private final Creative creative;
    private final String revenueType;
    private final Product product;

    public Ad(String id, String title, String description, String iconUrl, String callToAction, int reward, Creative creative) {
        this(id, title, description, iconUrl, callToAction, reward, creative, null, null);
    }

    public Ad(String id, String title, String description, String iconUrl, String callToAction, int reward, Creative creative,
              String revenueType, Product product) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.callToAction = callToAction;
        this.reward = reward;
        this.creative = creative;
        this.revenueType = revenueType;
        this.product = product;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public int getReward() {
        return reward;
    }

    public Creative getCreative() {
        return creative;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public Product getProduct() {
        return product;
    }

    public int getLandingReward() {
        return reward;
    }

    public int getActionReward() {
        return 0;
    }

    public List<Event> getEvents() {
        return null;
    }

    public boolean isActionType() {
        return false;
    }

    public boolean isRewardedContent() {
        return false;
    }

    /** A shopping ad's product. */
    public static class Product {
        private final String category;

        public Product(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }

    /** An event of an action ad and the reward it still pays. */
    public static class Event {
        private Reward reward;

        public Reward getReward() {
            return reward;
        }

        public static class Reward {
            private int receivableAmount;

            public int getReceivableAmount() {
                return receivableAmount;
            }
        }
    }
}
