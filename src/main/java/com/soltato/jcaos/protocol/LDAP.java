package com.soltato.jcaos.protocol;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.protocol.ldap.LdapBase;
import com.soltato.jcaos.protocol.ldap.LdapSocket;

import java.io.IOException;

/**
 * LDAP(Lightweight Directory Access Protocol) Protocol.
 */

public class LDAP 
{
	/**
	 * CA certificate
	 */
    public static final String ATTR_CA_CERT = "cacertificate";
	/**
	 * GPKI signing certificate
	 */
    public static final String ATTR_GPKI_SIGN_CERT = "signcertificate";
	/**
	 * CRL
	 */
    public static final String ATTR_CRL = "certificaterevocationlist";
	/**
	 * authorityRevocationList
	 */
    public static final String ATTR_ARL = "authorityrevocationlist";
	/**
	 * User's Certificate
	 */
    public static final String ATTR_USER_CERT = "usercertificate";
	/**
	 * Certificate TrustList
	 */
    public static final String ATTR_CTL = "certificatetrustlist";

    LdapSocket _ldapSock = null;

    /**
     * Closes the TCP connection
     * @throws IOException If an I/O error occurs
     */
    public void close() throws IOException {
	_ldapSock.unbind();
    }

    /**
     * Makes a port connection
     * @param ip IP address
     * @param port Port number
     * @throws IOException If an I/O error occurs
     */
    public void connect(String ip, int port) throws IOException {
	_ldapSock = new LdapSocket();
	_ldapSock.bind(ip, port);
    }

    /**
     * Get an object
     * @return object
     */
    public ArrayList getObject() throws IOException {
	return _ldapSock.getSearchResult();
    }

    /**
     * Searches the directory
     *
     * @param searchBase In this value, we insert the searching base name(ex. "ou=CA131072,ou=GPKI,o=Government,c=KR")
     * @param attrName In this value, we insert the attribute name which you want to get
     */
    public void search(String searchBase, String attrName) throws Exception {
	_ldapSock.search(searchBase, LdapBase.ScopeWholeSubTree, LdapBase.DerefAlways, 
			 0, 0, false, "objectclass=*", attrName);
    }
}
