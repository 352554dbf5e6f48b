package com.soltato.jcaos.protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * TCP Protocol.
 */

public class TCP 
{
	protected Socket _socket;
	protected BufferedInputStream _in;
	protected BufferedOutputStream _out;
    int _timeout = ((60) * 1000);

	/**
     * Initializer
     */
    public TCP() {

	}

	/**
     * Initializer
	 *
     * @param timeout Socket timeout.
     */
    public TCP(int timeout) {
	_timeout = timeout;
	}

	/**
     * Closes the TCP connection
     * @throws IOException If an I/O error occurs
     */
    public void close() throws IOException {
    	if (_in != null)
    		_in.close();
    	if (_out != null)
    		_out.close();
		if (_socket != null)
			_socket.close();
    }

    /**
     * Makes a port connection
     * @param ip IP address
     * @param port Port number
     * @throws IOException If an I/O error occurs
     */
    public void connect(String ip, int port) throws IOException {
    	InetAddress addr = InetAddress.getByName(ip);
	_socket = new Socket(addr, port);
	_socket.setSoTimeout(_timeout);
		_in = new BufferedInputStream(new DataInputStream(_socket.getInputStream()));
		_out = new BufferedOutputStream(new DataOutputStream(_socket.getOutputStream()));
    }

    /**
     * Receive the data from remote host
     * @return Data from remote host
     */
    public byte[] recv() throws IOException {
        byte[] buf = new byte[2048];
        byte[] tmp = null;
        int n = 0;
        if((n = _in.read(buf, 0, 2048)) == -1) throw new IOException("The connection is closed.");
    	do {
    		if(tmp == null) {
				tmp = new byte[n];
				System.arraycopy(buf, 0, tmp, 0, n);
			}
			else {
				byte[] newdata = new byte[tmp.length + n];
				System.arraycopy(tmp, 0, newdata, 0, tmp.length);
				System.arraycopy(buf, 0, newdata, tmp.length, n);
				tmp = newdata;
			}
    	} while((n = _in.read(buf, 0, 2048)) != -1);

    	return tmp;
    }

    /**
     * Receive the data from remote host
     * @param len Data length to be received
     * @return Data from remote host
     */
    public byte[] recv(int len) throws IOException {
        if(len < 0) throw new IOException("The recieved data\'s length(0) is not " + len);
        int chunk = Math.min(len, 2048);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
	int _recved = 0, n;

    	while(_recved < len) {
	    n = _in.read(buf, 0, Math.min(buf.length, len - _recved));

	    if(n == -1) throw new IOException("The recieved data\'s length(" + _recved + ") is not " + len);

	    out.write(buf, 0, n);
		_recved += n;
    	}

    	return out.toByteArray();
    }

    /**
     * Send the data to remote host
     * @param data Data to send
     * @throws IOException If an I/O error occurs
     */
    public void send(byte[] data) throws IOException 
	{
		_out.write(data);
		_out.flush();
    }
}
