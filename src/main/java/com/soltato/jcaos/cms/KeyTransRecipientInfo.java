/*
 * Read-only view of one key-transport recipient entry, kept both as its original encoding and as
 * the parsed structure its getters read.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;

import java.io.IOException;

public class KeyTransRecipientInfo {
   com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo _ktri = null;
   byte[] _encodedKtri = null;

   protected KeyTransRecipientInfo(byte[] encodedKtri) throws IOException {
	   _encodedKtri = encodedKtri;
	   _ktri = com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo.getInstance(new ASN1InputStream(encodedKtri).readObject());
   }

   public byte[] getEncoded() { return _encodedKtri; }
   public byte[] getEncryptedKey() { return _ktri.getEncryptedKey().getOctets(); }
   public String getKeyEncryptionAlgorithm() { return _ktri.getKeyEncryptionAlgorithm().getString(); }
   /**
    * Parses the identifier again from its encoding on each call.
    */
   public RecipientIdentifier getRid() throws IOException { return new RecipientIdentifier(_ktri.getRid().getDEREncoded()); }

   public int getVersion() { return _ktri.getVersion().getValue().intValue(); }
}
