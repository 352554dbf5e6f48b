package com.zenvitec.buzzad.benefit.presentation

/** Opens the SDK's landing pages; DefaultLauncher is the SDK's own. */
interface Launcher

class DefaultLauncher : Launcher
