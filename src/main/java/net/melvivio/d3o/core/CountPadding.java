package net.melvivio.d3o.core;

import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class CountPadding implements Padding
{
    private String label = ServiceCallbackController.decode("");
    private final byte fillByte;

    public CountPadding() {
        this.fillByte = 0;
    }

    @Override
    public byte[] unpad(byte[] data, int blockSize)
    {
        int paddingNumber = data[data.length - 1] & 0xff;

        boolean paddingCorrect = paddingNumber <= blockSize;

        if (paddingCorrect) {
            // The count byte must follow its zero fill, or the last byte is data and nothing is cut
            for (int i = 2; i < paddingNumber + 1 && paddingCorrect; i++) {
                paddingCorrect = data[data.length - i] == 0;
            }
        }

        if (paddingCorrect) {
            byte[] unpadded = new byte[data.length - paddingNumber];

            System.arraycopy(data, 0, unpadded, 0, unpadded.length);

            return unpadded;
        }

        return data;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public byte[] pad(byte[] data, int blockSize) {
        // Data of whole blocks gets a whole block more, so the last byte is always the count
        int paddingNumber = blockSize - data.length % blockSize;

        if (paddingNumber != 0) {
            byte[] padded = new byte[data.length + paddingNumber];

            System.arraycopy(data, 0, padded, 0, data.length);

            for (int i = 0; i < paddingNumber; i++) {
                padded[(data.length + i)] = 0;
            }

            // The last byte holds the number of bytes added
            padded[(padded.length - 1)] = ((byte)paddingNumber);

            return padded;
        }

        return data;
    }
}
