package com.zenvitec.buzzad.benefit.presentation.notification.service;

/** The PushService BuzzAdPush uses when the app names none. */
public class DefaultPushService extends PushService {
}
