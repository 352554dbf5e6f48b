// Stand-in for the BuzzAd Benefit ad server (the vendor's ad/reward server, not reachable here; ads
// are not rebuilt). It keeps an ad inventory per unit id, filled by whoever runs the app (tests),
// and the rewards it has paid per user, so each ad rewards a user once.
package com.zenvitec.buzzad.benefit.core.network;

import com.zenvitec.buzzad.benefit.core.models.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BenefitAdServer {
    private static final Map<String, List<Ad>> inventory = new HashMap<>();
    private static final Set<String> rewarded = new HashSet<>();

    private BenefitAdServer() {}

    public static synchronized void addAd(String unitId, Ad ad) {
        List<Ad> ads = inventory.get(unitId);
        if (ads == null) {
            ads = new ArrayList<>();
            inventory.put(unitId, ads);
        }
        ads.add(ad);
    }

    public static synchronized void reset() {
        inventory.clear();
        rewarded.clear();
    }

    /** Up to max ads of the unit; an ad this user was already rewarded for comes with reward 0. */
    public static synchronized List<Ad> loadAds(String appId, String unitId, String userId, int max) {
        List<Ad> result = new ArrayList<>();
        List<Ad> ads = inventory.get(unitId);
        if (ads == null) {
            return result;
        }
        for (Ad ad : ads) {
            if (result.size() >= max) {
                break;
            }
            result.add(rewarded.contains(userId + "/" + ad.getId())
                    ? new Ad(ad.getId(), ad.getTitle(), ad.getDescription(), ad.getIconUrl(), ad.getCallToAction(), 0, ad.getCreative())
                    : ad);
        }
        return result;
    }

    /** Pays the reward of the ad to the user: true the first time, false when already paid. */
    public static synchronized boolean reward(String userId, String adId) {
        return rewarded.add(userId + "/" + adId);
    }
}
