/*
 * Runs an SSL-style exchange over a plain TCP socket, with an SSL object doing the cryptography
 * and this class moving the bytes. Callers open the connection, optionally load trusted
 * certificates with setCertVerifyConf, run startHandshake, then exchange data through writeEncrypt
 * and readDecrypt. Every record is read as a 5-byte header whose length field tells how many more
 * bytes to read, and the SSL object's result status decides each next step.
 */
package com.soltato.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class SSLSocket
{
  private int connectTimeout = 0;
  private int readTimeout = 0;
  private InputStream inputStream;
  private OutputStream outputStream;
  private Socket socket;
  private SSL ssl = null;

  /**
   * Set only in startHandshake, when the engine reports status -117 or -119, and it does not stop
   * the handshake.
   */
  private boolean invalidServerCert = false;
  private boolean handshakeDone = false;

  public SSLSocket(Context context)
    throws Exception
  {
    this.ssl = new SSL();
    this.ssl.init(context);
  }

  public void close(SSLSocket this) {
    // Each stream is closed in its own try so that one failure does not skip the rest, and a field
    // is set to null only when its close succeeded.
    try { if (this.inputStream != null)
        this.inputStream.close();
      this.inputStream = null; } catch (Exception ex) {
    }
    try { if (this.outputStream != null)
        this.outputStream.close();
      this.outputStream = null; } catch (Exception ex) {
    }
    try { if (this.socket != null)
        this.socket.close();
      this.socket = null;
    } catch (Exception ex)
    {
    }
  }

  public boolean isInvalidServerCert(SSLSocket this)
  {
    return this.invalidServerCert;
  }

  public void open(SSLSocket this, String address, int port)
    throws Exception
  {
    if (this.socket != null)
      close();
    // A positive connectTimeout uses an explicit connect with that timeout in milliseconds, while
    // otherwise the socket constructor connects with no explicit timeout.
    if (this.connectTimeout > 0) {
      InetSocketAddress sockaddr = new InetSocketAddress(address, port);
      this.socket = new Socket();
      this.socket.connect(sockaddr, this.connectTimeout);
    } else {
      this.socket = new Socket(address, port);
    }
    this.inputStream = this.socket.getInputStream();
    this.outputStream = this.socket.getOutputStream();
  }

  /**
   * Fills data from offset length to its end, looping because a stream read may return fewer bytes
   * than asked. For a 10-byte array and length 5 it reads exactly 5 bytes, and it throws if the
   * stream ends first.
   */
  public int read(SSLSocket this, byte[] data, int length)
    throws Exception
  {
    int total = 0; int tempSize = 0; int remainSize = data.length - length;

    if (this.readTimeout > 0) this.socket.setSoTimeout(this.readTimeout);

    while (total < remainSize) {
      tempSize = this.inputStream.read(data, length + total, remainSize - total);

      if (tempSize == -1) {
        throw new IOException("SSL Server's stream EOF [returned " + tempSize + "]");
      }

      total += tempSize;
    }

    return total;
  }

  public byte[] readDecrypt(SSLSocket this) throws Exception
  {
    byte[] plain;
    try {
      byte[] underlyingCipher = readRecord();
      plain = this.ssl.decrypt(underlyingCipher);
    } catch (Throwable e) {
      throw new Exception(e.getMessage());
    }
    // Any result of zero or less counts as a decryption failure.
    if (this.ssl.result <= 0) {
      throw new Exception("복호화에러 : " + this.ssl.result);
    }
    return plain;
  }

  public byte[] readRecord(SSLSocket this) throws Exception
  {
    byte[] rec = new byte[5];
    byte[] recData = (byte[])null;

    read(rec, 0);

    // A header declaring length 300 yields a 305-byte array that holds the header followed by the
    // 300 body bytes, read from offset 5.
    int len = this.ssl.getRecordLength(rec);
    recData = new byte[len + 5];
    System.arraycopy(rec, 0, recData, 0, 5);

    read(recData, 5);

    return recData;
  }

  public int recvHandShakeMessage(SSLSocket this, byte[] data)
    throws Exception
  {
    byte[] rec = readRecord();
    System.arraycopy(rec, 0, data, 0, rec.length);
    return rec.length;
  }

  public void release(SSLSocket this) {
    close();
    try { if (this.ssl != null)
        this.ssl.close();
      this.ssl = null;
    }
    catch (Exception ex)
    {
    }
  }

  public int setCertVerifyConf(SSLSocket this, ArrayList certlist, int verifyLevel)
  {
    String dstktPath = ".";
    String ldapip = ".";
    String ldappath = "";
    int ret = 0;
    byte[] CApolicy = dstktPath.getBytes();

    byte[] ldaphostname = ldapip.getBytes();
    byte[] ldappath_b = ldappath.getBytes();
    ret = this.ssl.certEnvInit(CApolicy, ldaphostname, ldappath_b, verifyLevel);

    if (ret != 0) {
      return ret;
    }
    // Certificates are added in list order and the first non-zero code is returned, which leaves
    // the earlier ones added. An empty list returns 0.
    for (int i = 0; i < certlist.size(); i++) {
      byte[] certB = (byte[])certlist.get(i);

      int added = this.ssl.addTrustedCert(certB);
      if (added != 0)
        return added;
    }
    return ret;
  }

  public void setConnectTimeout(SSLSocket this, int timeout)
  {
    this.connectTimeout = timeout;
  }

  public void setReadTimeout(SSLSocket this, int timeout) {
    this.readTimeout = timeout;
  }

  public void startHandshake(SSLSocket this) throws Exception
  {
    // The first handshake call receives this whole zero-filled 4096-byte buffer. After that, each
    // status decides whether to send the engine's output, read the next record, or call again with
    // an empty input.
    byte[] rec = new byte[4096];
    int len = 4096;
    this.invalidServerCert = false;

    while (true) {
      byte[] result = this.ssl.handshake(rec, len);
      switch (this.ssl.result)
      {
      case 1:
        writeHandShakeMessage(result, result.length);
        len = 0;
        rec = new byte[4096];

        break;
      case 0:
        return;
      case 2:
        writeHandShakeMessage(result, result.length);
        rec = readRecord();
        len = rec.length;

        break;
      // After the certificate is flagged, the loop repeats with the same rec and len.
      case -119:
      case -117:
        this.invalidServerCert = true;

        break;
      case 3:
        rec = readRecord();
        len = rec.length;

        break;
      case 4:
        len = 0;
        rec = new byte[4096];

        break;
      default:
          throw new Exception("SSL Error :" + this.ssl.result);
      }
    }
  }

  public void write(SSLSocket this, byte[] data, int length)
    throws Exception
  {
    this.outputStream.write(data, 0, length);
    this.outputStream.flush();
  }

  public void writeEncrypt(SSLSocket this, byte[] planText) throws Exception
  {
    if (planText == null) {
      throw new Exception("tobe plaintext is null");
    }
    // 64512 is 63 times 1024, the largest plaintext allowed before encryption.
    if (planText.length > 64512) {
      throw new Exception("Encrypt Size Error : plaintext < 63KB");
    }
    byte[] record = this.ssl.encrypt(planText);
    if (this.ssl.result <= 0) {
      throw new Exception("암호화에러 : " + this.ssl.result);
    }
    write(record, record.length);
  }

  public void writeHandShakeMessage(SSLSocket this, byte[] data, int length)
    throws Exception
  {
    write(data, length);
  }
}
