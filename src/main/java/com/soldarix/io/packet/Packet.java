/*
 * Holds one outgoing frame as a head, a length field and an optional body. getBytes joins them
 * into one array, and getSize returns the same total. The constructor copies head and length, but
 * setBody keeps the caller's array itself.
 */
package com.soldarix.io.packet;

public class Packet {
    private byte[] _head;
    private byte[] _bodyLen;
    private byte[] _body;

    /**
     * Both arrays are copied, so later changes by the caller do not reach the packet. A null
     * argument throws here.
     */
    public Packet(byte[] head, byte[] bodyTotalLen) {
        this._head = new byte[head.length];
        System.arraycopy(head, 0, this._head, 0, head.length);

        this._bodyLen = new byte[bodyTotalLen.length];
        System.arraycopy(bodyTotalLen, 0, this._bodyLen, 0, bodyTotalLen.length);
    }

    public byte[] getBody() {
        return this._body;
    }

    public byte[] getBodyLen() {
        return this._bodyLen;
    }

    public byte[] getBytes() {
        int totlaSize = this._head.length + this._bodyLen.length + (this._body == null ? 0 : this._body.length);

        byte[] ret = new byte[totlaSize];

        int offset = 0;

        // The parts sit back to back. A 2-byte head, a 2-byte length and a 146-byte body give 150
        // bytes, with the body starting at 4.
        System.arraycopy(this._head, 0, ret, offset, this._head.length); offset += this._head.length;
        System.arraycopy(this._bodyLen, 0, ret, offset, this._bodyLen.length); offset += this._bodyLen.length;

        if (this._body != null) {
            System.arraycopy(this._body, 0, ret, offset, this._body.length);
        }

        return ret;
    }

    public byte[] getHead() {
        return this._head;
    }

    public int getSize() {
        return this._head.length + this._bodyLen.length + (this._body == null ? 0 : this._body.length);
    }

    public void setBody(byte[] buf) {
        this._body = buf;
    }
}
