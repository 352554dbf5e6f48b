/*
 * Answers NFC reader commands as an Android host card emulation service. Each command APDU goes to
 * the shared PaymentManager set up in onCreate, and its reply is returned to the reader. The
 * command, the response and the elapsed time are logged around that call. Any Throwable becomes a
 * conditions-not-satisfied status word, so the reader still gets an answer.
 */
package com.obsavan.vcms.mobile;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.obsavan.vcms.mobile.zeros.PaymentManager;
import com.obsavan.vcms.mobile.zeros.util.AsyncJob;
import com.obsavan.vcms.mobile.zeros.util.HexString;
import com.obsavan.vcms.mobile.zeros.util.apdu.StatusWords;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.util.concurrent.ExecutorService;

public class PaymentService extends HostApduService {
    private static final SdkLogger logger = SdkLoggerFactory.getLogger(PaymentService.class);

    private PaymentManager paymentManager;
    private boolean autoPayment;

    @Override
    public void onCreate() {
        logger.debug("PaymentService.onCreate() Checking ST Key is initialized.");

        logger.logForNfcEvent("PaymentService.onCreate()");

        // Uses the service itself as the Context. Every later processCommandApdu call relies on
        // this manager.
        this.paymentManager = PaymentManager.getInstance(this);
    }

    ExecutorService executorService;
    AsyncJob.OnBackgroundJob job;


    private void notifyPaymentReadyComplete() {
        synchronized (job) {
            logger.debug("Notify ready to make a payment");
            job.notify();
        }
    }

    @Override
    public void onDeactivated(int reason) {
        // Link loss means the reader's field was lost, and deselected means the reader chose
        // another AID. Every reason is only logged.
        if (reason == DEACTIVATION_LINK_LOSS) {
            logger.info("NFC Deactivated by DEACTIVATION_LINK_LOSS");
            logger.logForNfcEvent("PaymentService.onDeactivated(), NFC Deactivated by DEACTIVATION_LINK_LOSS");
        } else if (reason == DEACTIVATION_DESELECTED) {
            logger.info("NFC Deactivated by DEACTIVATION_DESELECTED");
            logger.logForNfcEvent("PaymentService.onDeactivated(), NFC Deactivated by DEACTIVATION_DESELECTED");
        } else {
            logger.info("NFC Deactivated by Unknown Reason=" + reason);
            logger.logForNfcEvent("PaymentService.onDeactivated(), NFC Deactivated by Unknown Reason=" + reason);
        }
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        // Reads the first two header bytes, so the command needs at least two bytes. This happens
        // outside the try below.
        byte cla = commandApdu[0];
        byte ins = commandApdu[1];
        // CLA 0x00 with INS 0xA4 is the ISO 7816 SELECT command, logged separately so the selected
        // application appears in the NFC event log.
        if (cla == 0x00 && ins == (byte) 0xA4) {
            logger.logForNfcEvent("PaymentService.processCommandApdu(), income SELECT = " + HexString.bytesToHexString(commandApdu));
        }

        long startTime = System.currentTimeMillis();
        logger.debug("CommandAPDU: " + HexString.bytesToHexString(commandApdu));
        logger.logForNfcEvent("PaymentService.processCommandApdu(), CommandAPDU = " + HexString.bytesToHexString(commandApdu));

        byte[] responseApdu = null;

        // If the manager returns null, null is passed on, and Android treats that as a response to
        // be sent later with sendResponseApdu.
        try {
            responseApdu = paymentManager.processCommandApdu(commandApdu, extras);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            responseApdu = StatusWords.ISO_CONDITIONS_NOT_SATISFIED;
        }

        logger.debug("ResponseAPDU: " + HexString.bytesToHexString(responseApdu));
        logger.logForNfcEvent("PaymentService.processCommandApdu(), ResponseAPDU = " + HexString.bytesToHexString(responseApdu));

        // Measured from before the logging of the command, so logging time is included. For
        // example, a start of 1000 and an end of 1042 give 42ms.
        long elapsedTime = System.currentTimeMillis() - startTime;

        logger.debug("elapsedTime: " + elapsedTime + "ms");
        logger.logForNfcEvent("PaymentService.processCommandApdu(), elapsedTime: " + elapsedTime + "ms");

        return responseApdu;
    }
}
