package com.zenvitec.buzzad.benefit.core.models;

/** A creative shown as a web page. */
public class CreativeWeb extends Creative {
}
