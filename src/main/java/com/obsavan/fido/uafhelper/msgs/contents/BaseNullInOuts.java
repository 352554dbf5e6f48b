/*
 * Serializable class with no fields, so an instance carries no data of its own.
 */
package com.obsavan.fido.uafhelper.msgs.contents;

import java.io.Serializable;

public class BaseNullInOuts implements Serializable {
}
