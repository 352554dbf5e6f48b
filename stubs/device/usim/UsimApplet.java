// Stand-in for a device: the transit-card applet on the USIM. It keeps a balance and the
// purse / transaction records and answers the APDUs the executers send: SELECT, GET DATA, BALANCE
// (90 4C), READ RECORD (SFI 3 transactions P2 1C, SFI 4 purse P2 24), INIT LOAD / LOAD (90 40 00,
// 90 42), INIT PURCHASE / PURCHASE (90 40 03, 90 46), INIT UNLOAD / UNLOAD (90 40 01, 90 44).
// LOAD, PURCHASE and UNLOAD carry out the amount of the INIT that came before them. Signatures are
// zero bytes. Tests set presence, balance, or cut the next command off (interruptNext). The card manager's INSTALL
// (80 E6) and DELETE (80 E4) issue and remove the applet (what the OTA server sends); STORE DATA
// (80 E2, 5 bytes) writes the alias (IDtr). card() is a second instance: a plastic transit card
// read over NFC, answering the same commands from its own number and balance. Membership records
// (64 bytes, numbered by P1): read with 90 78, written with UPDATE RECORD 00 DC; unwritten ones are zeros.
// INIT PARAMETER UPDATE (90 40 08, 31 bytes: ALGep VKep BALep IDcenter IDep NTep Rep Sign1), then the
// server's UPDATE PARAMETER (90 48 00 00 05, USERCODE + Sign2) sets the user code (01 adult, 04 youth).
// A transaction record (TAG BALep NTep M IDsam NTsam ...) holds the date and time it was made, BCD yyyyMMddHHmmss at byte 25.
package device.usim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsimApplet {

	public static final byte[] IDEP = {0x10, 0x10, 0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12};
	public static final byte[] CARD_IDEP = {0x10, 0x10, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, 0x01};
	private static final byte[] CASHBEE_AID = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};
	private static final UsimApplet sInstance = new UsimApplet(IDEP);
	private static final UsimApplet sCard = new UsimApplet(CARD_IDEP);

	private final byte[] mIdep;
	private byte[] mIdtr;
	private byte mLifeCycle;
	private byte mUserCode;

	private boolean mPresent;
	private boolean mEnabled;
	private int mBalance;
	private int mNtep;
	private int mPendingIns;
	private int mPendingAmt = 0;
	private int mInterruptIns = -1;
	private boolean mInterruptDone;
	private final List<byte[]> mPurse = new ArrayList<>();
	private final List<byte[]> mTrans = new ArrayList<>();
	private final Map<Integer, byte[]> mMembers = new HashMap<>();

	private UsimApplet(byte[] idep) {
		mIdep = idep;
		reset(10000);
	}

	public static UsimApplet get() {
		return sInstance;
	}

	/** The plastic card held to the phone's NFC antenna. */
	public static UsimApplet card() {
		return sCard;
	}

	/** Back to a fresh applet holding balance. */
	public synchronized void reset(int balance) {
		mPresent = true;
		mEnabled = true;
		mIdtr = new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x90};
		mLifeCycle = 0x01;
		mUserCode = 0x01;
		mBalance = balance;
		mNtep = 0;
		mPendingIns = -1;
		mInterruptIns = -1;
		mPurse.clear();
		mTrans.clear();
		mMembers.clear();
	}

	public synchronized void setPresent(boolean present) {
		mPresent = present;
	}

	/**
	 * The next command ins is cut off, as when the card leaves the reader or the applet's write fails mid-command: it
	 * answers 6F00, having been carried out first when done is set (only its reply is lost), else not at all.
	 */
	public synchronized void interruptNext(int ins, boolean done) {
		mInterruptIns = ins;
		mInterruptDone = done;
	}

	public synchronized boolean isPresent() {
		return mPresent;
	}

	/** Transit use switched on (carriers' "enable"); an absent applet can't be. */
	public synchronized boolean isEnabled() {
		return mPresent && mEnabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public synchronized int getUserCode() {
		return mUserCode;
	}

	public synchronized int getBalance() {
		return mBalance;
	}

	private static byte[] sw(int sw1, int sw2) {
		return new byte[]{(byte) sw1, (byte) sw2};
	}

	private static byte[] ok(byte[] data) {
		byte[] r = Arrays.copyOf(data, data.length + 2);
		r[data.length] = (byte) 0x90;
		return r;
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	public synchronized byte[] process(byte[] apdu) {
		if (apdu == null || apdu.length < 4) return sw(0x67, 0x00);
		if (apdu[0] == (byte) 0x80 && (apdu[1] == (byte) 0xE6 || apdu[1] == (byte) 0xE4)) {
			reset(apdu[1] == (byte) 0xE6 ? 0 : mBalance);
			mPresent = apdu[1] == (byte) 0xE6;
			mIdtr = new byte[5];
			mLifeCycle = 0x07;
			return sw(0x90, 0x00);
		}
		if (!mPresent) return sw(0x6A, 0x82);
		int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
		if (ins == mInterruptIns) {
			mInterruptIns = -1;
			if (mInterruptDone) process(apdu);
			return sw(0x6F, 0x00);
		}
		if (cla == 0x00 && ins == 0xA4) return select(apdu);
		if (cla == 0x00 && ins == 0xCA) return getData(apdu.length > 4 ? apdu[apdu.length - 1] & 0xFF : 4);
		if (cla == 0x00 && ins == 0xB2) return readRecord(p1, p2);
		if (cla == 0x90 && ins == 0x4C) {
			byte[] b = new byte[4];
			putInt(b, 0, mBalance);
			return ok(b);
		}
		if (cla == 0x90 && ins == 0x40) return init(p1, apdu);
		if (cla == 0x90 && ins == 0x78) return ok(mMembers.getOrDefault(p1, new byte[64]));
		if (cla == 0x00 && ins == 0xDC && apdu.length >= 69) {
			mMembers.put(p1, Arrays.copyOfRange(apdu, 5, 69));
			return sw(0x90, 0x00);
		}
		if (cla == 0x80 && ins == 0xE2 && apdu.length >= 10) {
			mIdtr = Arrays.copyOfRange(apdu, 5, 10);
			return sw(0x90, 0x00);
		}
		if (cla == 0x90 && ins == 0x48 && mPendingIns == 0x48 && apdu.length >= 10) {
			mPendingIns = -1;
			mUserCode = apdu[5];
			return ok(new byte[4]);
		}
		if (cla == 0x90 && (ins == 0x42 || ins == 0x46 || ins == 0x44)) return commit(ins);
		return sw(0x6D, 0x00);
	}

	private byte[] select(byte[] apdu) {
		if (apdu.length >= 5 + CASHBEE_AID.length && Arrays.equals(Arrays.copyOfRange(apdu, 5, 5 + CASHBEE_AID.length), CASHBEE_AID)) {
			return sw(0x6A, 0x82);
		}
		byte[] d = new byte[4 + 47];
		d[0] = 0x6F;
		d[1] = 49;
		d[2] = (byte) 0xB0;
		d[3] = 47;
		d[4] = 0x00;                      // CARDtype prepaid
		d[5] = 0x00;                      // ALGep
		d[6] = 0x01;                      // VKep
		d[7] = 0x08;                      // IDcenter
		System.arraycopy(mIdep, 0, d, 8, 8);
		System.arraycopy(mIdtr, 0, d, 16, 5);  // IDtr (alias)
		System.arraycopy(new byte[]{0x20, 0x20, 0x01, 0x01}, 0, d, 21, 4);           // DISS
		System.arraycopy(new byte[]{0x20, 0x30, 0x12, 0x31}, 0, d, 25, 4);           // DEXP
		d[29] = mUserCode;                // USERCODE
		putInt(d, 31, 500000);            // BALmaxep
		return ok(d);
	}

	/** GET DATA: len bytes; version (0x23) at 10, life cycle (0x01) at 21 of the 22-byte answer. */
	private byte[] getData(int len) {
		byte[] d = new byte[len];
		if (len > 10) d[10] = 0x23;
		if (len > 21) d[21] = mLifeCycle;
		return ok(d);
	}

	private byte[] readRecord(int recNo, int p2) {
		List<byte[]> list = p2 == 0x1C ? mTrans : p2 == 0x24 ? mPurse : null;
		if (list == null) return sw(0x6A, 0x82);
		if (recNo < 1 || recNo > list.size()) return sw(0x6A, 0x83);
		return ok(list.get(list.size() - recNo));
	}

	private byte[] init(int p1, byte[] apdu) {
		int amt = apdu.length >= 9 && (apdu[4] & 0xFF) == 4 ? getInt(apdu, 5) : 0;
		if (p1 == 0x00 && mBalance + amt > 500000) return sw(0x6A, 0x84);
		if (p1 == 0x03 && amt > mBalance) return sw(0x6A, 0x84);
		if (p1 == 0x01) amt = mBalance;
		mPendingIns = p1 == 0x00 ? 0x42 : p1 == 0x03 ? 0x46 : p1 == 0x01 ? 0x44 : p1 == 0x08 ? 0x48 : -1;
		mPendingAmt = amt;
		byte[] d;
		if (p1 == 0x03 || p1 == 0x08) {  // ALGep VKep BALep Idcenter Idep Ntep (Rep) Sign1
			d = new byte[p1 == 0x03 ? 23 : 31];
			putInt(d, 2, mBalance);
			d[6] = 0x08;
			System.arraycopy(mIdep, 0, d, 7, 8);
			putInt(d, 15, mNtep);
		} else {                          // ALGep BALep Idcenter Idep Ntep Rep Sign1
			d = new byte[30];
			putInt(d, 1, mBalance);
			d[5] = 0x08;
			System.arraycopy(mIdep, 0, d, 6, 8);
			putInt(d, 14, mNtep);
		}
		return ok(d);
	}

	private byte[] commit(int ins) {
		if (ins != mPendingIns) return sw(0x69, 0x85);
		mPendingIns = -1;
		int tag = ins == 0x42 ? 0x02 : ins == 0x46 ? 0x01 : 0x03;
		mBalance += ins == 0x42 ? mPendingAmt : -mPendingAmt;
		mNtep++;
		byte[] rec = new byte[26];        // TAG BALep NTep M IDsam NTsam RFU
		rec[0] = (byte) tag;
		putInt(rec, 1, mBalance);
		putInt(rec, 5, mNtep);
		putInt(rec, 9, mPendingAmt);
		mPurse.add(rec);
		byte[] trans = new byte[52];
		trans[0] = (byte) tag;
		putInt(trans, 1, mBalance);
		putInt(trans, 5, mNtep);
		putInt(trans, 9, mPendingAmt);
		String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		for (int i = 0; i < 7; i++) {
			trans[25 + i] = (byte) Integer.parseInt(now.substring(2 * i, 2 * i + 2), 16);
		}
		mTrans.add(trans);
		if (ins == 0x46) return ok(new byte[4]);
		byte[] d = new byte[8];
		putInt(d, 0, mBalance);
		return ok(d);
	}
}
