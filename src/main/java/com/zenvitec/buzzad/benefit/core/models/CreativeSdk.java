package com.zenvitec.buzzad.benefit.core.models;

/** A creative an ad network SDK renders (mediated native ad). */
public class CreativeSdk extends Creative {
}
