package com.zenvitec.buzzad.benefit.pop.eventbus

/** What the pop service is asked to do with the pop icon. */
enum class PopIconState { COLLAPSE, HIDE, CLOSE }
