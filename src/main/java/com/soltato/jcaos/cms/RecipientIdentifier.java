/*
 * Read-only view of a recipient identifier, parsed from its DER encoding. Depending on which
 * choice the encoding holds, it exposes either the issuer and serial number or the subject key
 * identifier.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.math.BigInteger;

import java.io.IOException;

public class RecipientIdentifier {
   com.soltato.jcaos.asn1.cms.RecipientIdentifier _recipientIdentifier = null;
   byte[] _encodedRi = null;

   protected RecipientIdentifier(byte[] encodedRi) throws IOException {
	   _encodedRi = encodedRi;
	   _recipientIdentifier = com.soltato.jcaos.asn1.cms.RecipientIdentifier.getInstance(new ASN1InputStream(encodedRi).readObject());
   }

   public byte[] getEncoded() {
       return _encodedRi;
   }

   /**
    * Returns null when the identifier is not issuer-and-serial; this method and getSerialNum are
    * either both non-null or both null.
    */
   public X500Principal getIssuer() throws ParsingException, IOException {
	   if(_recipientIdentifier.getRecipientIdentifier() instanceof IssuerAndSerialNumber) {
		   return X500Principal.getInstance(((IssuerAndSerialNumber)_recipientIdentifier.getRecipientIdentifier()).getIssuer());
	   }

	   return null;
   }
   public BigInteger getSerialNum() {
	   if(_recipientIdentifier.getRecipientIdentifier() instanceof IssuerAndSerialNumber) {
		   return ((IssuerAndSerialNumber)_recipientIdentifier.getRecipientIdentifier()).getSerialNumber().getValue();
	   }
	   return null;
   }
   /**
    * Returns the key identifier octets when the choice is an OCTET STRING, the form addRecipient
    * writes; otherwise returns null.
    */
   public byte[] getSubjectKeyIdentifier() {
	   if(_recipientIdentifier.getRecipientIdentifier() instanceof DEROctetString) {
		   return ((DEROctetString)_recipientIdentifier.getRecipientIdentifier()).getOctets();
	   }
	   return null;
   }
}
