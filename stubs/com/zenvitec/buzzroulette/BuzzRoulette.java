// Stand-in for the vendor's optional roulette game module (com.zenvitec.buzzroulette, not in this
// app): the members BuzzRouletteInteractor calls. It keeps the init and profile state; the game
// server cannot be reached, so no tickets are available and start opens nothing.
package com.zenvitec.buzzroulette;

import android.app.Activity;
import android.app.Application;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import io.reactivex.Single;

public final class BuzzRoulette {
	private static Application application;
	private static String userId;

	private BuzzRoulette() {
	}

	public static synchronized void initialize(Application app) {
		application = app;
	}

	public static synchronized boolean isInitialized() {
		return application != null;
	}

	public static synchronized void setProfile(String adId, String profileUserId, int birthYear, UserProfile.Gender gender) {
		userId = profileUserId;
	}

	public static synchronized boolean isProfileSet() {
		return userId != null;
	}

	public static Single<Integer> getAvailableTicketCount() {
		return Single.just(0);
	}

	public static void start(Activity activity) {
	}
}
