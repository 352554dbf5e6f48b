package com.soltato.jcaos.protocol.ldap;

/**
 * LDAP 인터페이스.
 */

public interface LdapBase 
{
	/**
	 * The scope base of a search
	 */
    public static final int ScopeBaseObject = 0;
	/**
	 * One Level
	 */
    public static final int ScopeSingleLevel = 1;
    public static final int ScopeWholeSubTree = 2;

    public static final int NeverDerefAliases = 0;
    public static final int DerefInSearching = 1;
    public static final int DerefFindingBaseObj = 2;
    public static final int DerefAlways = 3;
}
