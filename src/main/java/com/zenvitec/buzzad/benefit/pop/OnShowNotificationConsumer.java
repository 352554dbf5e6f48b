/*
 * RxJava consumer that passes each PopControlServiceShowNotification event, along with the service
 * captured when it was built, to the static PopControlService.onShowNotification handler.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification;

import io.reactivex.functions.Consumer;

public final class OnShowNotificationConsumer implements Consumer {
    public final PopControlService service;

    public OnShowNotificationConsumer(PopControlService service) {
        this.service = service;
    }

    @Override
    public final void accept(Object event) {
        PopControlService.onShowNotification(this.service, (PopControlServiceShowNotification)event);
    }
}
