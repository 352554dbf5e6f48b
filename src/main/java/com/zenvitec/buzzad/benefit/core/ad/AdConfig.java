package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase;
import com.zenvitec.buzzad.benefit.config.FeatureConfig;
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory;
import com.zenvitec.buzzad.benefit.presentation.click.DefaultClickCommandFactory;

/** The AD feature config: how anonymity is decided and the click command factory of ads. */
public class AdConfig implements FeatureConfig {
    public final IsAnonymousUsecase isAnonymousUsecase = new IsAnonymousUsecase();
    public final ClickCommandFactory clickCommandFactory = new DefaultClickCommandFactory();
}
