package com.ralvadex.omnidriver.common.baseclasses;

/**
 * Encapsulates the direction of data flow.  Can be TO_DEVICE, which means the
 * data can only be written to the device, or FROM_DEVICE, which means that the
 * data can only be read from the device.
 */
public final class TransferDirection {

    /**
     * The constructor is private, so TO_DEVICE and FROM_DEVICE are the only instances.
     */
    private TransferDirection(int dir) {
        this.direction = dir;
    }

    /**
     * Compares this TransferDirection with another object.
     * @param o the object to compare this instance with.  If (o) is not a
     * TransferDirection object, the comparison is immediately false.
     * @return true if (o) indicates the same direction as this object. False
     * otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TransferDirection) {
            return ((TransferDirection)o).direction == this.direction;
        }
        return false;
    }

    /**
     * The direction code (0 or 1) serves as the hash, consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.direction;
    }

    /**
     * Indicates that data is to flow to the device.
     */
    public static final TransferDirection TO_DEVICE = new TransferDirection(0);
    /**
     * Indicates that the data is to be read from the device.
     */
    public static final TransferDirection FROM_DEVICE = new TransferDirection(1);
    private int direction;
}
