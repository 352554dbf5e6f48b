/*
 * Holds the optional factories a host supplies for external-auth providers as a FeatureConfig,
 * with @JvmField so Java code reads them as plain fields.
 */
package com.zenvitec.buzzad.benefit.core.extauth

import com.zenvitec.buzzad.benefit.config.FeatureConfig
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.click.DefaultClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderTickerManagerFactory

class ExtauthProviderConfig(
    @JvmField val extauthProviderManagerFactory: ExtauthProviderManagerFactory? = null,
    @JvmField val extauthProviderTickerManagerFactory: ExtauthProviderTickerManagerFactory? = null,
    @JvmField val feedOpenClickCommandFactory: ClickCommandFactory = DefaultClickCommandFactory()
) : FeatureConfig
