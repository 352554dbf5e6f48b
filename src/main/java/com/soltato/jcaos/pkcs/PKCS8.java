/*
 * Encrypts a private key into a DER EncryptedPrivateKeyInfo and decrypts one back, using a
 * password held by the instance. Encryption uses the current settings and a fresh 8-byte salt; the
 * defaults are PBES2 with PBKDF2/HmacSHA1 and SEED/CBC. Decryption reads the scheme, salt,
 * iteration count and any IV from the data and writes them into the same fields, so a later
 * encrypt reuses what was last decrypted. Key derivation goes to PKCS5.KDF, or to PKCS12 for its
 * SEED identifier.
 */
package com.soltato.jcaos.pkcs;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.pkcs5.PBEParameter;
import com.soltato.jcaos.asn1.pkcs5.PBES2_params;
import com.soltato.jcaos.asn1.pkcs5.PBKDF2_params;
import com.soltato.jcaos.asn1.pkcs8.EncryptedPrivateKeyInfo;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.Random;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.oid.OIDAlgorithm;
import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

/**
 * PKCS#8
 */

public class PKCS8 {
	/**
	 * These settings are shared by encrypt and decrypt; the setters and each decrypt call
	 * overwrite them.
	 */
	String _password;
	String _version;
	String _pbkdf;
	String _pbes;
	int _iterationCount;

	public PKCS8(String password) {
		_password = "";
		_version = "V2.0";
		_pbkdf = "HmacSHA1";
		_pbes = "SEED/CBC";
		_iterationCount = 1024;

		_password = password;
	}

	public PrivateKey decrypt( byte[] encodedKey ) throws IOException, ParsingException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchModeException, AlgorithmException {
	PrivateKey retKey;
	EncryptedPrivateKeyInfo encKey;
	ASN1InputStream is;
	AlgorithmIdentifier algId;
	PBEParameter param;
	PBES2_params params;
	PBKDF2_params params2;
	byte[] enc_key = null;
	byte[] salt = null;
	byte[] iv = null;
	byte[] pwd;
	boolean isPKCS12 = false;
	SecretKey symKey;
	Cipher cipher;

		is = new ASN1InputStream( encodedKey );
		encKey = EncryptedPrivateKeyInfo.getInstance( is.readObject() );

		algId = encKey.getEncryptionAlgorithm();
		
		// For PBES2, the prf name must be "HmacSHA1" and the scheme must be one PKCS5 supports, or
		// KDF throws; the IV comes from the scheme parameters.
		if( algId.getAlgorithm().getId().equals(OIDAlgorithm.id_PBES2) ) {
			_version = "V2.0";

			params = PBES2_params.getInstance( algId.getParameters() );

			if( !params.getKeyDerivationFunc().getAlgorithm().getId().equals(OIDAlgorithm.id_PBKDF2) )
				throw new ParsingException(Resource.getErrMsg("err.not.pbkdf2"));

			params2 = PBKDF2_params.getInstance( params.getKeyDerivationFunc().getParameters() );
			salt = params2.getSalt_specified().getOctets();
			_iterationCount = params2.getIterationCount().getValue().intValue();
			_pbkdf = params2.getPrf().getString();

			_pbes = params.getEncryptionScheme().getString();

			iv = DEROctetString.getInstance( params.getEncryptionScheme().getParameters() ).getOctets();
		} else {
			_version = "V1.5";

			if( algId.getAlgorithm().getId().equals("1.2.410.200004.1.15") ) {
				//pbeWithSHA1AndSEED-CBC
				_pbes = "SEED/CBC";					
				_pbkdf = "SHA1";
			} else if( algId.getAlgorithm().getId().equals("1.2.410.200004.1.4") ) { 
				//pkcs5-SEED-CBC
				_pbes = "SEED/CBC";					
				_pbkdf = "SHA1";

				// This identifier uses a fixed IV literal, which replaces the IV that KDF derives
				// further down.
				iv = "0123456789012345".getBytes();
			} else if( algId.getAlgorithm().getId().equals("1.2.410.200004.1.4.2") ) {
				//pkcs12-SEED-CBC
				isPKCS12 = true;

				_pbes = "SEED/CBC";
				_pbkdf = "SHA1";
			} else {
				throw new NoSuchAlgorithmException( algId.getAlgorithm().getId() + " is not works." );
			}

			// All three PBES1-style identifiers carry a PBEParameter holding the salt and
			// iteration count.
			param = PBEParameter.getInstance( algId.getParameters() );
			salt = param.getSalt().getOctets();
			_iterationCount = param.getIterationCount().getValue().intValue();
		}

		if( isPKCS12 ) {
		String algorithm;
		int keyLen = 0, ivLen = 0;
		int pos = 0;

			// Key and IV lengths stay 0 unless the scheme is SEED/CBC, which this branch always
			// sets.
			if( _pbes.equals("SEED/CBC") ) {
				keyLen = 16; ivLen = 16;
			}

			pwd = PKCS12.passwordFormatting( _password.getBytes() );
			enc_key = PKCS12.keyGenerate( pwd, salt, PKCS12.ID_KEY, _iterationCount, keyLen );
			iv = PKCS12.keyGenerate( pwd, salt, PKCS12.ID_IV, _iterationCount, ivLen );
			for(pos=0; pos<_pbes.length(); pos++)
			if(_pbes.charAt(pos) == '/')
			break;

			algorithm = _pbes.substring(0, pos);
			symKey = new SecretKey( algorithm, enc_key, iv );
		} else {
			// An IV taken from the data, whether from PBES2 or the fixed one, overrides the IV
			// that KDF derived; otherwise the derived IV is used.
			symKey = PKCS5.KDF( _version, _password, salt, _iterationCount, _pbes, _pbkdf );

			if( iv != null )
				symKey = new SecretKey( symKey.getAlgorithm(), symKey.getKey(), iv );
		}

		// The cipher name is the scheme plus padding, for example "SEED/CBC/PKCS5Padding".
		cipher = Cipher.getInstance( _pbes + '/'	+ "PKCS5Padding" );

		// 2: decrypt mode
		cipher.init( Cipher.DECRYPT_MODE, symKey );

		retKey = PrivateKey.getInstance( cipher.doFinal( encKey.getEncryptedData().getOctets() ) );

		return retKey;
	}

	public byte[] encrypt( PrivateKey privateKey ) throws IOException, AlgorithmException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchModeException {
	byte[] retKey;
	EncryptedPrivateKeyInfo encKey;
	AlgorithmIdentifier algId;
	byte[] enc_key;
	byte[] salt = null;

	SecretKey symKey;
	Cipher cipher;

		// Draws a new 8-byte salt on each call; it is stored in the algorithm identifier so
		// decrypt can read it back.
		salt = Random.generate( 8 );
		symKey = PKCS5.KDF( _version, _password, salt, _iterationCount, _pbes, _pbkdf );

		cipher = Cipher.getInstance( _pbes + '/'	+ "PKCS5Padding" );

		// 1: encrypt mode
		cipher.init( Cipher.ENCRYPT_MODE, symKey );

		enc_key= cipher.doFinal( privateKey.getEncoded() ) ;

		// The derived IV is written out only for PBES2. PBES1 parameters hold just the salt and
		// count, so decrypt derives the IV again.
		algId = makeAlgorithmIdentifier( salt, symKey.getIV() );

		encKey =
				new EncryptedPrivateKeyInfo( algId, enc_key );

		retKey = encKey.getDEREncoded();

		return retKey;
	}
		
	/**
	 * Under V1.5, only SEED/CBC with SHA1 maps to an identifier, so any other PBES1 scheme raises
	 * IOException. Other versions get PBES2 with PBKDF2 parameters, plus the scheme named by _pbes
	 * carrying the IV.
	 */
	AlgorithmIdentifier makeAlgorithmIdentifier( byte[] salt, byte[] iv ) throws IOException {
	AlgorithmIdentifier ret;
	String oid;
	ASN1Encodable encScheme;

		if( _version.equals("V1.5") ) {

			oid = "";

			if( _pbes.equals("SEED/CBC") && _pbkdf.equals("SHA1") ) {
			oid = "1.2.410.200004.1.15";
			}

			if( oid.length() == 0 )
				throw new IOException( _pbes + " is not supported for PBES1." );

			encScheme = new PBEParameter( salt, _iterationCount );			
		} else {
			oid = OIDAlgorithm.id_PBES2;
			
			encScheme =
					new PBES2_params(
							new AlgorithmIdentifier(
									OIDAlgorithm.id_PBKDF2, new PBKDF2_params( salt, _iterationCount ) ) ,
									AlgorithmIdentifier.getInstance(_pbes, new DEROctetString( iv ) ) );			
		}

		ret = new AlgorithmIdentifier( oid, encScheme );
		
		return ret;
	}

	/**
	 * Takes effect on the next encrypt; decrypt replaces it with the count found in the data.
	 */
	public void setIterationCount(int count) {
		_iterationCount = count;
	}

	/**
	 * Switches to PBES1 with SHA1; makeAlgorithmIdentifier then accepts only "SEED/CBC".
	 */
	public void setPBES1Algorithm(String algorithm) {
		_version = "V1.5";
		_pbkdf = "SHA1";

		_pbes = algorithm;
	}

	public void setPBES2Algorithm(String algorithm) {
		_version = "V2.0";
		_pbkdf = "HmacSHA1";
			
		_pbes = algorithm;
	}
}
