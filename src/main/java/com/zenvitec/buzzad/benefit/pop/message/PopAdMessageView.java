package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

/** Preview message of an ad: shows the reward waiting and the seconds left. */
public abstract class PopAdMessageView extends PopMessageView {
    private int reward;

    public PopAdMessageView(Context context) {
        super(context);
    }

    public void setReward(int reward) {
        this.reward = reward;
        updateView(reward, getDurationInSeconds());
    }

    @Override
    public void updateView(int remainingSeconds) {
        updateView(reward, remainingSeconds);
    }

    public abstract void updateView(int reward, int remainingSeconds);
}
