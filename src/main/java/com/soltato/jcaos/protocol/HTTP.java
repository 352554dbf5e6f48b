package com.soltato.jcaos.protocol;

import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;

import java.io.IOException;

/**
 * HTTP Protocol.
 * <p>
 * Supported protocol.<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;- HTTP/1.0<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;- HTTP/1.1
 */

public class HTTP 
{
	TCP _tcp = null;
	String _type = "";
	String _ip = "";

    /**
     * Initializer
     */
	public HTTP() {
	}

    /**
     * Initializer
     * @param type Purpose ("ocsp" for OCSP, any other value for timestamp)
     */
	public HTTP(String type) {
		_type = type.toLowerCase();
	}

    /**
     * Closes the HTTP connection
     * @throws IOException If an I/O error occurs
     */
	public void close() throws IOException {
		_tcp.close();
	}

    /**
     * Makes a port connection
     * @param ip IP address
     * @param port Port number
     * @throws IOException If an I/O error occurs
     */
    public void connect(String ip, int port) throws IOException {
        _tcp = new TCP();
		_tcp.connect(ip, port);
		_ip = ip;
	}

    /**
     * Builds the POST request for the given URI and body
     */
    byte[] makeSendData(String uri, byte[] data) {
	StringBuffer buf = new StringBuffer();

	if( uri.length() == 0 || uri.indexOf('/') != 0 ) buf.append("POST /");
	else buf.append("POST ");

	buf.append(uri).append(" HTTP/1.0\r\n");
	if( _type.equals("ocsp") ) buf.append("Content-Type: application/ocsp-request\r\n");
	else {
		buf.append("Content-Type: application/timestamp-query\r\n");
		buf.append("User-Agent: TSAClient/1.0\r\n");
		buf.append("Host: ").append(_ip).append("\r\n");
		buf.append("Connection: Close\r\n");
		buf.append("Pragma: no-cache\r\n");
	}
	buf.append("Content-Length: ").append(data.length).append("\r\n").append("\r\n");
        return ByteUtil.concat(buf.toString().getBytes(), data);
    }

    /**
     * Parse data from remote host
     *
     * @param data data from remote host
     * @return The body of the received message
     */
    byte[] parseRecvData(byte[] data) throws ParsingException {
        byte pattern[] = new String("\r\n\r\n").getBytes();
        boolean success = false;
	int i = 0;
	for( ; i < data.length; i++ ) {
	    if( data[i] != pattern[0] ) continue;
	    else {
		if( (i + 4) <= data.length ) {
		    int j = 1;
		    for( ; j < 4; j++ ) {
			if( data[i+j] != pattern[j] ) break;
		    }
		    if( j == 4 ) {
			success = true;
			break;
		    }
		}
	    }
	}

        if(!success)
	    throw new ParsingException(Resource.getErrMsg("err.cant.find.end.of.header"));

	String header = new String(data, 0, i+4);
	int len = -1;
	i = header.toLowerCase().indexOf("content-length:");

	if(i == -1) 
	    throw new ParsingException(Resource.getErrMsg("err.cant.find.content.length"));

	int j = header.indexOf("\r\n", i);
	if(j == -1)
	    throw new ParsingException(Resource.getErrMsg("err.cant.find.new.line"));

	len = Integer.parseInt(header.substring(i+15, j).trim());

	if(data.length != (header.length() + len))
	    throw new ParsingException(Resource.getErrMsg("err.wrong.recv.data"));

	byte[] tsp = new byte[len];

	System.arraycopy(data, header.length(), tsp, 0, len);

	return tsp;
    }

    /**
     * Receive the data from remote host
     *
     * @return Data from remote host
     */
    public byte[] recv() throws IOException, ParsingException {
        return parseRecvData(_tcp.recv());
    }

    /**
     * Send the data to remote host
     * @param uri URI
     */
    public void send(String uri) throws IOException {
        StringBuffer buf = new StringBuffer();
        buf.append("GET ").append(uri).append(" HTTP/1.1\r\n");
        buf.append("Host: ").append(_ip).append("\r\n");
        buf.append("Connection: Close\r\n");
        buf.append("\r\n");
        _tcp.send(buf.toString().getBytes());
    }

    /**
     * Send the data to remote host
     * @param data Data to send
     */
	public void send(String uri, byte[] data) throws IOException {
		byte[] sendData = makeSendData(uri, data);
		_tcp.send(sendData);
	}

    /**
     * Send the data to remote host and receive the data from host
     *
     * @param data Data to send
     * @return Data received from host
     */
    public byte[] sendAndRecv(String uri, byte[] data) throws IOException, ParsingException 
	{
        send(uri, data);
        return (recv());
    }
}
