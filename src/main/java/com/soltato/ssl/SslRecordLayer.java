/*
 * Drives the client side of an SSL 3.0-style record layer. processInboundRecord runs a state
 * machine keyed by nextState (a record content type) and state (whether the next step parses a
 * server record or builds a client one), and hands message parsing and creation to SslHandshake.
 * Outgoing records get a 5-byte header; once ciphers are active, bodies are MACed with the client
 * write MAC secret and then SEED-CBC encrypted, while inbound ones are decrypted and then checked
 * against the server secrets. reset() sets up the sequence numbers, key copies and flags, so it
 * must run before the first record; a closed session is reset automatically on the next call.
 */
package com.soltato.ssl;

import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.SecretKey;

import java.security.MessageDigest;
import java.util.Arrays;

/**
<PRE>
[Description]		
			- SSL record layer: framing, MAC and SEED encryption of records
</PRE>
*/
public final class SslRecordLayer
{		
	/**
	 * Supplies the two version bytes written into each outgoing header; ProtocolVersion.toBytes()
	 * returns major then minor.
	 */
	private ProtocolVersion	protocolVersion = null;
	// Record layer state
	private int		state = 0;
	/**
	 * Holds the negotiated algorithms, key material and handshake messages; every MAC, cipher and
	 * message step below queries it, and a closed session resets it rather than creating a new
	 * one.
	 */
	private SslHandshake	handshake = null;	
	// set while a record still holds further handshake messages
	private boolean handshakeDone = false;	
	// session ended, reset on the next record
	private boolean closed = false;
	// write sequence number
	private byte[] writeSequence = null;	
	// read sequence number
	private byte[] readSequence = null;	
	// write key copy
	private byte[] writeKey = null;	
	// read key copy
	private byte[] readKey = null;	
	// status
	private int status = -1;	
	// read cipher enable
	private boolean readCipherEnabled = false;
	// error message
	private String	errorMessage = null;	

	// next state
	private byte	nextState = 0;

	/**
	* @param protocolVersion SSL/TLS protocol version
	*/
	public SslRecordLayer(ProtocolVersion protocolVersion)
		throws Exception
	{
		// Assigns a static field of SslConfig, so the value is shared by all instances and
		// rewritten by each construction.
		SslConfig.sourcePath = "D:/DS_Project/TrustMV1.0/project/MagicNet/java/src/com/soltato/ssl";
		this.protocolVersion = protocolVersion;
		handshake = new SslHandshake(protocolVersion);
	}

	/**
	Appends the SSL 3.0 MAC (client write MAC secret) to the data.
	*/
	private byte[] macFragment(byte contentType, byte[] data)
		throws Exception
	{
		byte[] header = new byte[2];
		MessageDigest md = null;

		// Algorithm 2 selects SHA-1 and 1 selects MD5; 40 and 48 are the SSL 3.0 pad lengths for
		// those digests, and any other value throws before anything is hashed.
		int hash = handshake.getMacAlgorithm();
		int macMaterialSize = 0;

		if ( hash == 2 ) {
			md = MessageDigest.getInstance("SHA1");
			macMaterialSize = 40;
		} else if( hash == 1 ) {
			md = MessageDigest.getInstance("MD5");
			macMaterialSize = 48;
		} else {
			throw new Exception("addFragmentMessageMac, It does not support hash algorithm."+
				"["+hash+"]");
		}

		byte[] pad1 = SslHandshake.fillBytes((byte)0x36,macMaterialSize);
		byte[] pad2 = SslHandshake.fillBytes((byte)0x5c,macMaterialSize);

		// Two-byte big-endian length of the data before the MAC, e.g. 300 bytes gives 1 and 44
		// (1*256+44).
		header[0] = (byte)(data.length/256);
		header[1] = (byte)(data.length%256);

		byte[] macKey = handshake.getClientWriteMacSecret();

		// hash byte
		md.update(macKey);
		md.update(pad1);
		// writeSequence is allocated only by reset() and advanced by encryptRecord, so the MAC
		// must be computed before the same record is encrypted.
		md.update(writeSequence,0,8);
		md.update(contentType);
		md.update(header);
		md.update(data);
		byte[] gmac = md.digest();

		// mac byte
		md.reset();
		// Outer hash: digest of secret, pad2 and the inner digest.
		md.update(macKey);
		md.update(pad2);
		md.update(gmac);
		byte[] mac = md.digest();

		// Result is the plaintext followed by 20 (SHA-1) or 16 (MD5) MAC bytes, ready for
		// encryptRecord.
		byte[] fragment = new byte[data.length+mac.length];
		System.arraycopy(data,0,fragment,0,data.length);
		System.arraycopy(mac,0,fragment,data.length,mac.length);

		return fragment;
	}

	/**
	 * Prepends the header: type, major, minor, then body length high and low; e.g. a 300-byte
	 * type-23 body becomes 305 bytes starting 23, 3, 0, 1, 44.
	 */
	private byte[] buildFragmentHeader(int contentType, byte[] data)
		throws Exception
	{
		byte[] fragment = new byte[data.length+5];

		// contentType
		fragment[0] = (byte)contentType;

		// protocol version
		int offset = 1;
		byte[] protocolVersion = this.protocolVersion.toBytes();
		System.arraycopy(protocolVersion,0,fragment,offset, protocolVersion.length);
		offset += protocolVersion.length;

		// fragment length
		fragment[offset] = (byte)(data.length/256);
		offset++;
		fragment[offset] = (byte)(data.length%256);
		offset++;

		// fragment body
		System.arraycopy(data,0,fragment,offset, data.length);

		return fragment;
	}

	/**
		Checks the MAC (server write MAC secret) and returns the data without it.
	*/
	private byte[] verifyAndStripMac(byte contentType, byte[] data)
		throws Exception
	{
		byte[] header = new byte[2];
		MessageDigest md = null;

		int hash = handshake.getMacAlgorithm();
		int macSize = 0;
		int macMaterialSize = 0;
		// macSize is the digest length used to cut off the trailing MAC; a record shorter than
		// macSize gives a negative array size and throws.
		if ( hash == 2 ) {
			macSize = 20;
			md = MessageDigest.getInstance("SHA1");
			macMaterialSize = 40;
		} else if( hash == 1 ) {
			macSize = 16;
			md = MessageDigest.getInstance("MD5");
			macMaterialSize = 48;
		} else {
			throw new Exception("delFragmentMessageMac, It does not support hash algorithm."+
				"["+hash+"]");
		}
		
		byte[] pad1 = SslHandshake.fillBytes((byte)0x36,macMaterialSize);
		byte[] pad2 = SslHandshake.fillBytes((byte)0x5c,macMaterialSize);

		//
		// split the data into body and received mac
		//
		byte[] tmp = new byte[data.length-macSize];
		System.arraycopy(data,0,tmp,0,tmp.length);

		byte[] oldMac = new byte[macSize];
		System.arraycopy(data,(data.length-macSize),oldMac,0,macSize);
		data = tmp;

		header[0] = (byte)(data.length/256);
		header[1] = (byte)(data.length%256);

		// Recomputes the MAC over the stripped body with the server write MAC secret and the read
		// sequence, in the same inner and outer order as macFragment.
		byte[] macKey = handshake.getServerWriteMacSecret();
		md.update(macKey);
		md.update(pad1);
		md.update(readSequence,0,8);
		md.update(contentType);
		md.update(header);
		md.update(data);
		byte[] gmac = md.digest();

		md.reset();
		md.update(macKey);
		md.update(pad2);
		md.update(gmac);
		byte[] newMac = md.digest();

		// A mismatch throws before the increment below, leaving the read sequence unchanged.
		if( !java.util.Arrays.equals(oldMac,newMac) ) {
			throw new Exception("delFragmentMessageMac, The hmac is different.");
		}

		int i;
		// Increments the 64-bit big-endian read sequence; the carry moves left only when a byte
		// wraps to zero, e.g. 00..00 FF becomes 00..01 00.
		for(i = 7; i >= 0; i--) {
			if(++readSequence[i] != 0){
				break;
			}
		}

		return data;
	}

	/**
	 * Checks that the type byte equals contentType and that the big-endian length in bytes 3-4
	 * equals the remaining bytes (0x01 0x2C requires a 305-byte record), then returns the body.
	 */
	private static byte[] parseFragmentHeader(int contentType, byte[] data)
		throws Exception
	{
		if ( data[0] != contentType ) {
			throw new Exception("parseFragmentHeader, The content type is wrong."+
				"[client:"+contentType+", server:"+data[0]+"]");
		}

		int len = 0;

		len += (((int)data[3] & 0xff) << 8);
		len += ((int)data[4] & 0xff);

		if ( len != (data.length-5) ) {
			throw new Exception("parseFragmentHeader, The fragment length is wrong."+
				"[msg len:"+len+", buf len:"+(data.length-4)+"]");
		}

		byte[] tmp = new byte[len];
		System.arraycopy(data, 5, tmp, 0, tmp.length);

		return tmp;
	}

	/**
		Encrypts a record body with the client write key.
	*/
	private byte[] encryptRecord(byte[] data)
		throws Exception
	{
		byte[] encryData = null;
		Cipher cipher = null;
		byte[] nullKey = new byte[8];

		byte[] wKey = handshake.getClientWriteKey();
		byte[] wIv = handshake.getClientWriteIV();

		int cipherAlg = handshake.getCipherAlgorithm();
		if ( cipherAlg == 0 ) {
			throw new Exception("encrypData, There isn't selected a cipher algorithm."+
				" You must start handshake.["+cipherAlg+"]");
		}

		// Only algorithm 7 encrypts, with SEED in CBC mode; 1 and 5 yield null and every other
		// value throws.
		if ( cipherAlg == 7 ) {

			// The key is copied into writeKey only while writeSequence is all zeros, which holds
			// for the first record after reset() or after sending change cipher spec; later
			// records reuse that copy.
			if ( java.util.Arrays.equals(writeSequence,nullKey) ) {
				System.arraycopy(wKey,0,this.writeKey = new byte[wKey.length],0,wKey.length);
			}
			cipher = Cipher.getInstance("SEED/CBC/SSLPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKey("SEED",this.writeKey,wIv));
			
			encryData = cipher.doFinal(data);
			// last cipher block becomes the next IV
			System.arraycopy(encryData, (encryData.length-16), wIv, 0, 16);

		} else if ( cipherAlg == 1 ||
					cipherAlg == 5 ) {

			encryData = null;

		} else {

			throw new Exception("encrypData, It does not support a cipher algorithm."+
				"["+cipherAlg+"]");

		}

		// The write sequence advances after each call that does not throw, so macFragment always
		// sees the number in effect before encryption.
		for( int i = 7; i >= 0; i-- ) {
			if ( ++writeSequence[i] != 0 ) {
				break;
			}
		}

		return encryData;
	}

	/**
		Decrypts a record body with the server write key.
	*/
	private byte[] decryptRecord(byte[] data) 
		throws Exception
	{		
		byte[] encryData = null;
		Cipher cipher = null;
		byte[] nullKey = new byte[8];

		// Mirrors encryptRecord with the server key and IV; the read sequence is advanced later,
		// in verifyAndStripMac, only once the MAC matches.
		byte[] wKey = handshake.getServerWriteKey();
		byte[] wIv = handshake.getServerWriteIV();

		int cipherAlg = handshake.getCipherAlgorithm();

		if ( cipherAlg == 0 ) {
			throw new Exception("encrypData, There isn't selected a cipher algorithm."+
				" You must start handshake.["+cipherAlg+"]");
		}

		if ( cipherAlg == 7 ) {

			// readKey is refreshed only while readSequence is all zeros, i.e. the first record
			// after reset() or after the server change cipher spec.
			if ( java.util.Arrays.equals(readSequence,nullKey) ) {
				
				System.arraycopy(wKey,0,this.readKey = new byte[wKey.length],0,wKey.length);
			}
			cipher = Cipher.getInstance("SEED/CBC/SSLPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKey("SEED",this.readKey,wIv));
			encryData = cipher.doFinal(data);
			// last cipher block becomes the next IV
			System.arraycopy(data, (data.length-16), wIv, 0, 16);

		} else if ( cipherAlg == 1 ||
					cipherAlg == 5 ) {

			encryData = null;

		} else {

			throw new Exception("encrypData, It does not support a cipher algorithm."+
				"["+cipherAlg+"]");

		}

		return encryData;
	}

	/**
	 * Adds a certificate to the handshake's trusted set; returns 0, or -1 after printing the stack
	 * trace when that throws.
	 */
	public final int processInput(byte[] tCrt) {
		
		try {
			this.handshake.addTrustedCert(tCrt);		
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Forwards the revocation, time offset and timeout settings to setVerifyOptions; returns -1 on
	 * failure, else 0.
	 */
	public final int processRecord(byte[] rcrt, byte[] rkey, byte[] serverCert,boolean cert_revocation_list_check,
						 int revocation_list_server, int timeoffset_server, int call_timout) {
		
		try {
			this.handshake.setVerifyOptions(cert_revocation_list_check, revocation_list_server, timeoffset_server, call_timout);			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
		Resets the record layer to its initial handshake state.
	*/
	public final void reset()
		throws Exception
	{
		// state 1 means the client builds the next record; with nextState 22 the first
		// processInboundRecord call lets getMessageType pick the first handshake message.
		state = 1;
		handshakeDone = false;
		closed = false;
		// Fresh zero sequences are needed before any MAC, and their all-zero value triggers the
		// key copies in the cipher methods.
		writeSequence = new byte[8];
		readSequence = new byte[8];
		writeKey = null;
		readKey = null;

		status = -1;
		readCipherEnabled = false;
		errorMessage = null;

		nextState = 22;// handshake
	}

	public final byte[] getInitialMessage()
		throws Exception
	{
		return handshake.getServerCert();
	}

	/**
		Processes a received record and returns the record to send, if any.
	*/
	public final byte[] processInboundRecord(byte[] record)
		throws Exception
	{
		// A session closed by success or by an exception restarts here, resetting this layer and
		// the handshake.
		if ( closed ) {
			reset();
			handshake.reset();
		}

		try {

		byte[] encry = null;
		boolean encrypted = false;
		byte contentType;
		
		byte[] fragment = null;

		// nextState is the content type expected or produced next: 22 handshake, 20 change cipher
		// spec, 21 alert, 23 close.
		switch ( nextState ) {
			case 22:	// handshake
				{
					// state 2 means a server record is parsed; with handshakeDone set the record
					// is a remainder passed by a recursive call and has no header.
					if ( state == 2 ) {
						encrypted = true;
						if ( !handshakeDone ) {
							record = parseFragmentHeader(22, record);
						}

						if ( readCipherEnabled ) {
							encry = decryptRecord(record);
							record = verifyAndStripMac((byte)22,encry);
						}
					}

					// After a certificate failure the supplied record is replaced by the
					// handshake's remaining bytes.
					if ( status == -117 ) {
						record = handshake.getRemainingHandshakeMsg();
					}
					contentType = handshake.getMessageType(record, encrypted);

					switch ( contentType ) {
						case 0:	// hello request
							{
							}
							break;
						case 1:	// client hello
							{
								fragment = handshake.createClientHello(this.protocolVersion);
								fragment = buildFragmentHeader(22, fragment);

								state = 2;
								nextState = 22;// handshake
								status = 2;
							}
							break;
						case 2:	// server hello
							{
								fragment = handshake.parseServerHello(record);
								state = 2;
								nextState = 22;

								status = 3;
								// Leftover bytes are processed by a recursive call whose state
								// changes stay in effect unless resumption overrides them below.
								if(fragment != null){
									handshakeDone=true;
									// the record holds further handshake messages
									processInboundRecord(fragment);
								}else{
									handshakeDone=false;
								}
								
								// session resumption
								if(!handshake.isSessionResumed()){
									break;
								}else{
									// On resumption the server's change cipher spec comes next,
									// skipping certificate and key exchange.
									state = 2;
									nextState = 20;// change cipher spec
									status = 3;
									break;
								}
							}
						case 11:	// server certificate
							{
								try{
								fragment = handshake.parseCertificate(record);
								state = 2;
								nextState = 22;

								status = 3;
								if(fragment != null){
									handshakeDone=true;
									// the record holds further handshake messages
									processInboundRecord(fragment);
								}else{
									handshakeDone=false;
								}								
								
								break;
								}catch(Exception e){									
									// The failure is stored instead of thrown; status -117 makes
									// the next call continue with the remaining handshake bytes.
									status = -117;
									this.errorMessage = e.getMessage();
									break;
								}
								
							}
						case 12:	// server key exchange
						case 13:	// certificate request
						{
							
							status = 3;
							
							break;							
						}
						case 14:	// server hello done
							{
								fragment = handshake.parseServerHelloDone(record);
								// state 1 hands the turn to the client, so the next call builds a
								// record instead of parsing input.
								state = 1;
								nextState = 22;// handshake
								status = 4;
								handshakeDone=false; 
							}
							break;
						case 15:	// certificate verify
							{
								status = 1;
							}
							break;
						case 16:	// client key exchange
							{
								// Sent unencrypted; nextState 20 makes the following call emit
								// change cipher spec.
								fragment = handshake.createClientKeyExchange(this.protocolVersion);
								fragment = buildFragmentHeader(22, fragment);

								state = 1;
								nextState = 20; // change cipher spec
								status = 1;
							}
							break;
						case 20:	// finished
							{
								// state separates the server's finished, parsed here, from the
								// client's, built below.
								if ( state != 1 ) {
									// server finished
									fragment = handshake.parseFinished(record);
									if(handshake.isSessionResumed()){
										state = 1;
										nextState = 20;// change cipher spec
										status = 4;
									}else{
										state = 2;
										nextState = 23;// happy close
										status = 0;
										closed = true;
									}	
									handshakeDone = false;
								} else {
									// client finished
									fragment = handshake.createClientFinished();
									// The client finished is the first encrypted record: MAC with
									// the current write sequence, encrypt, then frame.
									fragment = macFragment((byte)22, fragment);
									fragment = encryptRecord(fragment);
									fragment = buildFragmentHeader(22, fragment);
									
									if(handshake.isSessionResumed()){
										state = 2;
										nextState = 23;// happy close
										status = 1;
									}else{
										state = 2;
										nextState = 20;// change cipher spec
										status = 2;
									}
								}
							}
							break;
						default:
							{
							}
							break;
					} // type end
				}
				break;
			case 20:	// change cipher spec
				{
					// Builds a one-byte change cipher spec body; zeroing writeSequence also makes
					// encryptRecord recopy the write key.
					if ( state == 1 ) {

						byte[] msg = new byte[1];
						msg[0] = 0x01;
						// reset write sequence
						writeSequence = new byte[8];

						fragment = buildFragmentHeader(20, msg);

						state = 1;
						nextState = 22;// handshake
						status = 1;
					} else {
						//
						// server change cipher spec
						//
						byte[] msg = parseFragmentHeader(20, record);

						// The server's change cipher spec body must be the single value 1.
						if ( msg[0] != 1 ) {
							throw new Exception("parseChangeCipherSpec, ChangeCipherSpec must 1."+
								"["+msg[0]+"]");
						}

						// reset read sequence
						readSequence = new byte[8];

						state = 2;
						nextState = 22;// handshake
						status = 3;
						// following records are encrypted
						readCipherEnabled = true;

					}
				}
				break;
			case 21:	// alert
				{
					status = -1;
				}
				break;
			case 23:	// happy close
				{
					// success
					status = 0;
					// Any record in the close branch ends the session with status 0.
					closed = true;
				}
				
				break;
			default:
				{
				}
				break;
		}
		return fragment;
		} catch(Exception e) {
			// Marking the session closed before rethrowing makes the next call start a fresh
			// handshake.
			closed = true;			
			throw e;
		}
	}

	/**
		Status of the last operation; the record length after encoding or decoding application data.
	*/
	public final int getStatus()
	{
		return status;
	}

	public final byte[] encodeApplicationData(byte[] data)
		throws Exception
	{
		// status ends as the full record length including the 5-byte header, or -1 when any step
		// throws; exceptions are not propagated.
		this.status = 0;
		byte[] fragment = null;

		try {
			// add mac
			fragment = macFragment((byte)23, data);
			// data encrypt
			fragment = encryptRecord(fragment);
			// add header
			fragment = buildFragmentHeader(23, fragment);

			this.status = fragment.length;
		} catch (Exception e) {
			e.printStackTrace();
			this.status = -1;
		}

		return fragment;
	}	

	public final String getErrorMessage()
	{
		// Holds only the text of a certificate parse failure; reset() clears it.
		return this.errorMessage == null ? null : this.errorMessage;
	}

	public final byte[] decodeApplicationData(byte[] fragment)
		throws Exception
	{
		this.status = 0;
		byte[] result = null;

		try {
			// Inverse order of encodeApplicationData: strip the header, decrypt, then verify and
			// strip the MAC; status ends as the plaintext length or -1.
			result = parseFragmentHeader(23, fragment);
			result = decryptRecord(result);
			result = verifyAndStripMac((byte)23, result);
			this.status = result.length;
		} catch (Exception e) {
			e.printStackTrace();
			this.status = -1;
		}

		return result;
	}

	public static boolean debugMode = false;
}
