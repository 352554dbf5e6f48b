/*
 * Declares the five hooks that WidgetProvider.refreshWidgetUi calls for every widget id, so each
 * size-specific subclass supplies its own intents, resource ids and view setup.
 */
package com.fenlera.svc.widget;

import android.appwidget.AppWidgetProvider;
import android.content.res.Resources;
import android.widget.RemoteViews;

abstract public class WidgetProviderAbstract extends AppWidgetProvider{
	
    abstract public void setIntent();
    abstract public void setResId();
    abstract public void setResView(RemoteViews remoteViews);
    abstract public void setResView2(RemoteViews remoteViews, Resources res);
    abstract public void setOnClickPendingIntenr(RemoteViews remoteViews);

}
