/*
 * Maps a signature algorithm name to one of three signer types (RSA_PKCS1, RSA_PKCS2, KCDSA), each
 * paired with SHA1 or SHA256, and forwards key setup, signing and verification to it. Callers get
 * an instance from getInstance, then call initSign or initVerify before sign or verify. Sign and
 * verify each pass the whole message in a single update before finishing. For KCDSA the keys are
 * repacked into one DER sequence holding the domain parameters and key integers. The signer object
 * is the only state and is shared by every call on the instance.
 */
package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.crypto.KCDSA;
import com.soltato.crypto.RSA_PKCS1;
import com.soltato.crypto.RSA_PKCS2;
import com.soltato.crypto.SHA1;
import com.soltato.crypto.SHA256;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.crypto.KCDSAParameters;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

public class Signature {	
	Object _signAlg = null;
	
	/**
	 * Names with and without the trailing "1" map to the same KCDSA signer, so "SHA1withKCDSA1"
	 * and "SHA1withKCDSA" behave alike.
	 */
	Signature(String algorithm) throws NoSuchAlgorithmException{
		if (algorithm.equals("SHA1withRSA")){
			_signAlg = new RSA_PKCS1(new SHA1());
		} else if (algorithm.equals("SHA256withRSA")){
			_signAlg = new RSA_PKCS1(new SHA256());
		} else if (algorithm.equals("SHA1withRSAandMGF1")){
			_signAlg = new RSA_PKCS2(new SHA1());
		} else if (algorithm.equals("SHA256withRSAandMGF1")){
			_signAlg = new RSA_PKCS2(new SHA256());
		} else if (algorithm.equals("SHA1withKCDSA1") || algorithm.equals("SHA1withKCDSA")){
			_signAlg = new KCDSA(new SHA1());
		} else if (algorithm.equals("SHA256withKCDSA1") || algorithm.equals("SHA256withKCDSA")){
			_signAlg = new KCDSA(new SHA256());
		} else{
			// Any other name, including a different letter case, fails here, so no instance exists
			// with an unset signer.
			throw new NoSuchAlgorithmException(Resource.getErrMsg_NotSupported(algorithm));
		}
	}
	
	public static Signature getInstance(String algorithm) throws NoSuchAlgorithmException{
		return new Signature(algorithm);
	}
	
	/**
	 * Only the KCDSA branch reads publicKey; the RSA branches use just the private key bytes.
	 */
	public void initSign(PrivateKey privateKey, PublicKey publicKey) throws IllegalArgumentException, AlgorithmException, IOException{
		if (_signAlg instanceof RSA_PKCS1){
			
			// The key's algorithm name must be exactly "RSA" for both RSA padding types.
			if (privateKey.getAlgorithm().equals("RSA") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("RSA"));
			}
			((RSA_PKCS1)_signAlg).initSign(privateKey.getKey());
		} else if (_signAlg instanceof RSA_PKCS2){
			
			if (privateKey.getAlgorithm().equals("RSA") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("RSA"));
			}
			((RSA_PKCS2)_signAlg).initSign(privateKey.getKey());
		} else if (_signAlg instanceof KCDSA){
		
			// KCDSA keys must be labelled "KCDSA1" even when the signature was requested as
			// "SHA1withKCDSA".
			if (privateKey.getAlgorithm().equals("KCDSA1") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("KCDSA"));
			}
			
			// Elements go in the fixed order P, Q, G, private integer, public integer; the KCDSA
			// signer receives them as one encoded sequence.
			ASN1EncodableVector vector = new ASN1EncodableVector();
			
			ASN1InputStream aic = new ASN1InputStream(privateKey.getParameters());
			KCDSAParameters params = KCDSAParameters.getInstance(aic.readObject());

			vector.add(params.getP());
			vector.add(params.getQ());
			vector.add(params.getG());
			// The private key bytes must decode to a single DER INTEGER, and so must the public
			// key bytes below.
			aic = new ASN1InputStream(privateKey.getKey());
			vector.add(DERInteger.getInstance(aic.readObject()));
			aic = new ASN1InputStream(publicKey.getKey());
			vector.add(DERInteger.getInstance(aic.readObject()));
			
			DERSequence sequence = new DERSequence(vector);
			((KCDSA)_signAlg).initSign(sequence.getDEREncoded());
		}
	}
	
	/**
	 * Accepts the same algorithm labels as initSign, with the same rule checks.
	 */
	public void initVerify(PublicKey publicKey) throws IllegalArgumentException, AlgorithmException, IOException{
		if (_signAlg instanceof RSA_PKCS1){
			
			if (publicKey.getAlgorithm().equals("RSA") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("RSA"));
			}
			((RSA_PKCS1)_signAlg).initVerify(publicKey.getKey());
		} else if (_signAlg instanceof RSA_PKCS2){
			
			if (publicKey.getAlgorithm().equals("RSA") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("RSA"));
			}
			((RSA_PKCS2)_signAlg).initVerify(publicKey.getKey());
		} else if (_signAlg instanceof KCDSA){
		
			if (publicKey.getAlgorithm().equals("KCDSA1") == false ) {
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidKey("KCDSA"));
			}
			
			// The verify sequence holds P, Q, G and only the public integer, one element fewer
			// than for signing.
			ASN1EncodableVector vector = new ASN1EncodableVector();
			
			ASN1InputStream aic = new ASN1InputStream(publicKey.getParameters());
			KCDSAParameters params = KCDSAParameters.getInstance(aic.readObject());

			vector.add(params.getP());
			vector.add(params.getQ());
			vector.add(params.getG());
			aic = new ASN1InputStream(publicKey.getKey());
			vector.add(DERInteger.getInstance(aic.readObject()));
			
			DERSequence sequence = new DERSequence(vector);
			((KCDSA)_signAlg).initVerify(sequence.getDEREncoded());
		} 
	}
	
	/**
	 * Hands the full message to the signer in one update, then finishes; initSign must have run
	 * first.
	 */
	public byte[] sign(byte[] msg) throws NoSuchAlgorithmException, AlgorithmException{
		if (_signAlg instanceof RSA_PKCS1){
			((RSA_PKCS1)_signAlg).update(msg);
			return ((RSA_PKCS1)_signAlg).sign();
		} else if (_signAlg instanceof RSA_PKCS2){
			((RSA_PKCS2)_signAlg).update(msg);
			return ((RSA_PKCS2)_signAlg).sign();
		} else if (_signAlg instanceof KCDSA){
			((KCDSA)_signAlg).update(msg);
			return ((KCDSA)_signAlg).sign();
		} 
		
		return null;
	}
	
	public void verify(byte[] msg, byte[] signature) throws AlgorithmException, VerifyException{
		// Starts true so that only an explicit false result from a signer raises the error below.
		boolean isVerify = true;
		if (_signAlg instanceof RSA_PKCS1){
			((RSA_PKCS1)_signAlg).update(msg);
			isVerify = ((RSA_PKCS1)_signAlg).verify(signature);
		} else if (_signAlg instanceof RSA_PKCS2){
			((RSA_PKCS2)_signAlg).update(msg);
			isVerify = ((RSA_PKCS2)_signAlg).verify(signature);
		} else if (_signAlg instanceof KCDSA){
			((KCDSA)_signAlg).update(msg);
			isVerify = ((KCDSA)_signAlg).verify(signature);
		} 
		
		// A failed check surfaces as an exception, so callers learn the outcome by catching rather
		// than by a return value.
		if (isVerify == false){
			throw new VerifyException(Resource.getErrMsg("err.verify.sign.failed"));
		}
	}
}
