// Stand-in for com.cyvinix.appsuitlibrary.SCRAM of the app-hardening SDK (not served by any registry).
// com.kt.mtmoney.TmoneyApplication only declares a field of this type; nothing is called on it.
package com.cyvinix.appsuitlibrary;

public class SCRAM {
}
