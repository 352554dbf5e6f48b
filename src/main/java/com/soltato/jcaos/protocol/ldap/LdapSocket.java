/*
 * Runs a short LDAP exchange over one TCP connection: an anonymous bind, one search whose first
 * entry is kept, and an unbind that closes the socket. bind must run first because it opens the
 * connection; getSearchResult only has data after search. sendAndRecv reads each reply as one
 * whole DER element, which is then checked for the expected message ID and application tag before
 * parsing.
 */
package com.soltato.jcaos.protocol.ldap;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERApplicationSpecific;
import com.soltato.jcaos.asn1.DEREnumerated;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.protocol.TCP;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.encoders.UTF8;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * LDAP Socket
 */

public class LdapSocket 
{
    TCP _socket;
    int _timeout = 30 * 1000;
    /**
     * Attribute list of the first search entry, set by search and read by getSearchResult; null
     * until a search succeeds.
     */
    ASN1Sequence _attributes;
    String _attribute;

    public void bind(String host, int port) throws IOException {
	// Version 2 with null name and password gives an anonymous bind with empty credentials.
	DERObject obj = LdapMessage.getBindRequest(2, null, null);
	ASN1Sequence seq = (DERSequence)obj;

	_socket = new TCP();
	_socket.connect(host, port);

	byte[] recvData = sendAndRecv(seq.getEncoded());

	ASN1InputStream ais = new ASN1InputStream(recvData);
	seq = (ASN1Sequence)ais.readObject();

	int msgID = DERInteger.getInstance(seq.getObjectAt(0)).getValue().intValue();
	if(msgID != 1) throw new IOException(Resource.getErrMsg_MsgIDNot(1));

	DERApplicationSpecific appSpec = (DERApplicationSpecific)seq.getObjectAt(1);
	// [APPLICATION 1] BindResponse
	if(appSpec.getApplicationTag() != 1)
	    throw new IOException(Resource.getErrMsg("err.protocol.op.not.bind.response"));

	// re-tag the response as a SEQUENCE to parse its contents
	recvData = appSpec.getEncoded();
	// Only the identifier byte is replaced by 48, the SEQUENCE tag; length and contents stay,
	// which holds while the application tag fits in one byte.
	recvData[0] = 48;
	ais = new ASN1InputStream(recvData);
	seq = DERSequence.getInstance(ais.readObject());

	// The result code comes first; any value other than 0 aborts the bind with that code in the
	// message.
	int loginRet = DEREnumerated.getInstance(seq.getObjectAt(0)).getValue().intValue();

	if(loginRet != 0) throw new IOException(Resource.getErrMsg_BindingFailed(loginRet));
    }
    
    public ArrayList getSearchResult() throws IOException {
	if(_attributes != null) {
	    ASN1Sequence seq = null;
	    ASN1Set set = null;

	    for(int i = 0; i < _attributes.size(); i++) {
		seq = DERSequence.getInstance(_attributes.getObjectAt(i));

		String attr = UTF8.decode(DEROctetString.getInstance(seq.getObjectAt(0)).getOctets());

		// If the request named no ;binary option, it is cut from the returned name, so a request
		// for usercertificate still matches userCertificate;binary.
		if(_attribute.indexOf(";binary") == -1) {
		    int pos = attr.indexOf(";binary");
		    if(pos != -1) attr = attr.substring(0, pos);
		}

		if(!attr.toLowerCase().equals(_attribute.toLowerCase())) continue;

		set = DERSet.getInstance(seq.getObjectAt(1));

		// Only the first value of the first matching attribute is returned; an attribute with no
		// values is skipped.
		if(set.size() > 0) {
		    ArrayList arr = new ArrayList();
		    arr.add(DEROctetString.getInstance(set.getObjectAt(0)).getOctets());

		    return arr;
		}
	    }
	}
	
	throw new IOException(Resource.getErrMsg("err.obj.not.exist"));
    }

    public void search(String baseObject, int scope, int deref, 
		       int sizeLimit, int timeLimit, 
		       boolean typesOnly, String filter, String attr) throws Exception {
	_attribute = attr;

	DERObject obj = LdapMessage.getSearchRequest(baseObject, scope, deref, sizeLimit, timeLimit, typesOnly, filter, attr);
	ASN1Sequence seq = (ASN1Sequence)obj;
	byte[] recvData = sendAndRecv(seq.getEncoded());

	ASN1InputStream ais = new ASN1InputStream(recvData);
	seq = (ASN1Sequence)ais.readObject();

	int msgID = DERInteger.getInstance(seq.getObjectAt(0)).getValue().intValue();
	if(msgID != 2) throw new IOException(Resource.getErrMsg_MsgIDNot(2));

	DERApplicationSpecific appSpec = (DERApplicationSpecific)seq.getObjectAt(1);

	// [APPLICATION 4] SearchResultEntry
	if(appSpec.getApplicationTag() != 4)
	    throw new IOException(Resource.getErrMsg("err.protocol.op.not.search.res.entry"));

	// re-tag the entry as a SEQUENCE to parse its contents
	recvData = appSpec.getEncoded();
	recvData[0] = 48;
	ais = new ASN1InputStream(recvData);
	seq = DERSequence.getInstance(ais.readObject());

	// Element 0 of the entry is its name and element 1 its attribute list; later entries are read
	// below but not kept.
	_attributes = (ASN1Sequence)seq.getObjectAt(1);

	// read the remaining replies up to [APPLICATION 5] SearchResultDone
	while(true) {
	    // Passing null skips the send, so this only reads the next reply to the same request.
	    ais = new ASN1InputStream(sendAndRecv(null));
	    seq = (ASN1Sequence)ais.readObject();
	    appSpec = (DERApplicationSpecific)seq.getObjectAt(1);
	    if(appSpec.getApplicationTag() == 5) break;
	}
    }

    byte[] sendAndRecv(byte[] data) throws IOException {
	if(data != null) _socket.send(data);

	int len = 0;
	byte[] bLen = null;
	// These are the tag and the first length byte; with its high bit clear that byte is the whole
	// length, 0 to 127.
	byte[] header = _socket.recv(2);
	int tmpLen = 0;

	// long form length: the low bits give the number of length octets
	if((header[1] & 128) != 0) {
		len = header[1] & 127;

		if(len > 4)
		    throw new IOException(Resource.getErrMsg("err.too.long.length.field"));

	    if(len == 0)
		throw new IOException(Resource.getErrMsg("err.length.field.indefinite"));

	    tmpLen = len;
	    bLen = _socket.recv(len);
	    BigInteger lenInt = new BigInteger(1, bLen);

	    int bodyLen = lenInt.intValue();
	    // A 4-byte length with its top bit set turns negative in intValue, and one near the int
	    // limit would overflow the buffer size below; both are refused.
	    if(bodyLen < 0 || bodyLen > Integer.MAX_VALUE - header.length - tmpLen)
		throw new IOException(Resource.getErrMsg("err.too.long.length.field"));

	    data = _socket.recv(bodyLen);
	    len = bodyLen;
	}
	else {
	    len = header[1];
	    data = _socket.recv(header[1]);
	}

	// The parts are rejoined into the full element for parsing: header 30 82 with length bytes 01
	// F4 gives len 500 and a 504-byte buffer.
	byte[] buf = new byte[header.length + tmpLen + len];
	System.arraycopy(header, 0, buf, 0, header.length);

	if(bLen != null) System.arraycopy(bLen, 0, buf, header.length, tmpLen);

	System.arraycopy(data, 0, buf, header.length + tmpLen, data.length);

	return buf;
    }
    
    public void setTimeout(int timeout) {
	_timeout = timeout;
    }
    
    public void unbind() throws IOException {
    	// UnbindRequest with message ID 3
    	byte[] data = {48, 5, 2, 1, 3, 66, 0};
    	// No reply is read, and finally closes the connection even if the send fails.
    	try {
    	    _socket.send(data);
    	} finally {
    	    _socket.close();
    	}
    }
}
