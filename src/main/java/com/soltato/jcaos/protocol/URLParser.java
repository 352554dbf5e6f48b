package com.soltato.jcaos.protocol;

import com.soltato.jcaos.resources.Resource;

/**
 * The URL Parser
 */

public class URLParser 
{
    int _protocol = -1;
    String _ip = "", _uri = "", _attribute = "";
    int _port = 0;

	/**
	 * The HTTP protocol
	 */
    public static final int PROTOCOL_HTTP = 0;
	/**
	 * The LDAP protocol
	 */
    public static final int PROTOCOL_LDAP = 1;

    /**
     * Initializer
     *
     * @param parseUrl URL to parse
     */
    public URLParser(String parseUrl) throws IllegalArgumentException {
		int cursor = -1;
		int index = 0;
		String protocol = null;

		index = parseUrl.indexOf("://");
		if(index == -1) throw new IllegalArgumentException(Resource.getErrMsg("err.wrong.url"));
		else protocol = parseUrl.substring(0, index);

		if(protocol.toLowerCase().equals("http")) _protocol = PROTOCOL_HTTP;
	    else if(protocol.toLowerCase().equals("ldap")) _protocol = PROTOCOL_LDAP;
		else throw new IllegalArgumentException(Resource.getErrMsg_UnknownProtocol(protocol));

		// point the next letter of '://' or 'ldap://' or 'http://'.
		// and find ':' until point...
		index += 3;
		cursor = parseUrl.indexOf(":", index);
		int slash = parseUrl.indexOf("/", index);
		if(slash != -1 && slash < cursor) cursor = -1;

		//
		// find IP and Port..
		//
		if(cursor != -1) {
			_ip = parseUrl.substring(index, cursor);

			// now point the next letter of ':'.
			index = cursor + 1;
			cursor = parseUrl.indexOf("/", index);

		    // find '/' until point...
		    if(cursor == -1) cursor = parseUrl.length();

		    // get port....
		    _port = Integer.parseInt(parseUrl.substring(index, cursor));
		}
		else {
		    // find '/' until point...
		    cursor = parseUrl.indexOf("/", index);

		    if(cursor == -1) cursor = parseUrl.length();

		    // get IP...
		    _ip = parseUrl.substring(index, cursor);

		    // check port num...
		    if(_protocol == PROTOCOL_HTTP) _port = 80;
		    else _port = 389;
		}

		// if there is no URI info...
		if(cursor == parseUrl.length()) return;

		index = cursor + 1;
		cursor = parseUrl.length();

		// find URI or root info....
		if(_protocol == PROTOCOL_HTTP) _uri = "/";
		_uri += parseUrl.substring(index, cursor);

	    //
	    // for ldap
	    //
	    if(_protocol == PROTOCOL_LDAP) {
	    	cursor = _uri.indexOf("?");
	    	if(cursor != -1) {
	    		String orgUri = _uri;
	    		_uri = orgUri.substring(0, cursor);
	    		_attribute = orgUri.substring(cursor + 1, orgUri.length());
	    	}
	    }
    }

    /**
     * Returns the attribute info
     *
     * @return The attribute info
     */
    public String getAttribute() {
    	return _attribute;
    }

    /**
     * Returns the IP address
     *
     * @return The IP address
     */
    public String getIP() {
	return _ip;
    }

    /**
     * Returns the port number
     *
     * @return the port number
     */
    public int getPort() {
	return _port;
    }

    /**
     * Returns a protocol
     *
     * @return A protocol. The possible values are PROTOCOL_HTTP and PROTOCOL_LDAP.
     */
    public int getProtocol() {
	return _protocol;
    }

    /**
     * Returns the URI info
     *
     * @return The URI info
     */
    public String getURI() {
	return _uri;
    }
}
