package com.zenvitec.buzzad.benefit.presentation.feed.container;

/** Where the feed opens: inside the pop or as a full-screen feed. */
public enum FeedContainerType {
    Pop,
    FullScreen,
}
