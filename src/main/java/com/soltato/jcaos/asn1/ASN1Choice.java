package com.soltato.jcaos.asn1;

/**
 * Marks a CHOICE type: it is never tagged implicitly.
 */
public interface ASN1Choice {
}
