/*
 * Wraps an SslRecordLayer engine that init creates for record version 3.0, and forwards
 * certificate setup, handshake records and application data to it. Calls that return data copy the
 * engine's status into the public result field, which callers read to choose their next step. init
 * must run before any other engine call, and close only drops the engine, so later calls fail
 * until init runs again.
 */
package com.soltato.ssl;

import android.content.Context;

import com.soltato.jcaos.x509.X509CertVerifier;

public class SSL
{
  private SslRecordLayer engine = null;
  public int result = -1;
  public static final int CERT_VERIFY_NONE = 0;
  public static final int CERT_VERIFY_FULLPATHANDDATE = 5;
  public static final int CERT_VERIFY_FULLPATHONLY = 6;

  public int addTrustedCert(SSL this, byte[] cert)
  {
    return this.engine.processInput(cert);
  }

  /**
   * Verify level 0 and any unknown value map to the same settings: signature field, nType 2 and no
   * restriction. Levels 5 and 6 restrict and keep nType 1.
   */
  public int certEnvInit(SSL this, byte[] trustCAName, byte[] appLDAPURL, byte[] appLDAPDN, int verifyLevel)
  {
    int certType = 0;
    boolean restrict = false;
    int nType = 1;

    switch (verifyLevel) {
    case 6:
      certType = X509CertVerifier.FIELD_SIGNATURE;
      restrict = true;

      break;
    case 5:
      certType = X509CertVerifier.FIELD_VALIDITY;
      restrict = true;
      nType = 1;

      break;
    case 0:
      certType = X509CertVerifier.FIELD_SIGNATURE;
      nType = 2;
      restrict = false;

      break;
    default:
      certType = X509CertVerifier.FIELD_SIGNATURE;
      nType = 2;
      restrict = false;
    }

    return this.engine.processRecord(trustCAName, appLDAPURL, appLDAPDN, restrict, 0, certType, nType);
  }

  public void close(SSL this)
    throws Exception
  {
    this.engine = null;
  }

  public byte[] decrypt(SSL this, byte[] rec)
    throws Exception
  {
    // Reset to -1 first so that if the engine throws, result does not keep the previous call's
    // status.
    this.result = -1;
    byte[] res = this.engine.decodeApplicationData(rec);
    this.result = this.engine.getStatus();
    return res;
  }

  public byte[] encrypt(SSL this, byte[] rec)
    throws Exception
  {
    this.result = -1;
    byte[] res = this.engine.encodeApplicationData(rec);
    this.result = this.engine.getStatus();
    return res;
  }

  public String getDSTKError(SSL this)
  {
    return this.engine.getErrorMessage();
  }

  public int getRecordLength(SSL this, byte[] head)
    throws Exception
  {
    // Bytes 3 and 4 of the 5-byte header form a big-endian length, and masking with 0xFF stops
    // sign extension, so 0x01 followed by 0x02 gives 258.
    return ((head[3] & 0xFF) << 8) + (head[4] & 0xFF);
  }

  public byte[] getServerCert(SSL this) throws Exception
  {
    return this.engine.getInitialMessage();
  }

  public byte[] handshake(SSL this, byte[] rec, int len)
    throws Exception
  {
    byte[] rec2 = new byte[len];
    System.arraycopy(rec, 0, rec2, 0, len);
    byte[] res = this.engine.processInboundRecord(rec2);
    this.result = this.engine.getStatus();
    return res;
  }

  public void init(SSL this) throws Exception
  {
    ProtocolVersion version = new ProtocolVersion(3, 0);
    this.engine = new SslRecordLayer(version);
    this.engine.reset();
  }

  public void init(SSL this, Context context)
    throws Exception
  {
    init();
  }
}
