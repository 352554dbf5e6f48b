/*
 * A hover menu with exactly one section whose tab icon follows the Pop state. The constructor
 * builds that section from a new icon view, a new content view and the given message view. Every
 * section lookup returns that section, whatever index or id is asked for. When a new state is
 * reported, onPopStateChanged swaps the icon and records both the icon resource and the state.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.cyvinix.const_;

import io.mattcarroll.hover.HoverMenu;

import java.util.Collections;
import java.util.List;

public class PopMenu extends HoverMenu implements HoverViewInteractor.OnPopEventListener {
    protected final Section section;
    protected HoverViewInteractor.PopState popState;
    protected final PopConfig popConfig;
    /**
     * Null until the first onPopStateChanged call, the same as popState.
     */
    protected Integer currentIconRes;
    public PopMenu(Context context, PopConfig popConfig, PopMessageView popMessageView) {
        super();

        // Fails fast because onPopStateChanged reads every icon id from popConfig.
        if(popConfig == null) {
            throw new IllegalStateException(const_.S2(3876));
        }
        this.popConfig = popConfig;

        section = new Section(
                new SectionId(const_.S2(3875)),
                new PopIconView(context),
                new PopContent(context),
                popMessageView
        );
    }

    public Integer getCurrentIconRes() {
        return this.currentIconRes;
    }

    @Override
    public String getId() {
        return const_.S2(3877);
    }

    protected PopIconView getPopIconView() {
        // The cast holds because the constructor always puts a PopIconView in the tab slot.
        return (PopIconView) section.getTabView();
    }

    public HoverViewInteractor.PopState getPopState() {
        return popState;
    }

    @Override
    public Section getSection(int index) {
        return section;
    }

    @Override
    public Section getSection(SectionId sectionId) {
        return section;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public List<Section> getSections() {
        return Collections.singletonList(section);
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState popState) {
        PopIconView popIconView = getPopIconView();

        // Example: REWARD_READY shows the reward-ready icon. Any state other than REMOVE_PREVIEW
        // and REWARD_READY falls to the default icon.
        switch (popState) {
            case REMOVE_PREVIEW:
                popIconView.setIcon(this.popConfig.getRemovePreviewIconResId());
                this.currentIconRes = this.popConfig.getRemovePreviewIconResId();
                break;
            case REWARD_READY:
                popIconView.setIcon(this.popConfig.getRewardReadyIconResId());
                this.currentIconRes = this.popConfig.getRewardReadyIconResId();
                break;
            default:
                popIconView.setIcon(this.popConfig.getIconResId());
                this.currentIconRes = this.popConfig.getIconResId();
                break;
        }

        this.popState = popState;
    }
}
