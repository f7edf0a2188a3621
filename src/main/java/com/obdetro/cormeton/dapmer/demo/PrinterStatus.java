package com.obdetro.cormeton.dapmer.demo;

/**
 * The printer's state as the print screens check it before printing: a device error (0 for
 * none) and the width of the loaded tape (0 for none).
 */
public class PrinterStatus {

    private int deviceError;
    private int tapeWidth;

    public int getDeviceError() {
        return deviceError;
    }

    public void setDeviceError(int deviceError) {
        this.deviceError = deviceError;
    }

    public int getTapeWidth() {
        return tapeWidth;
    }

    public void setTapeWidth(int tapeWidth) {
        this.tapeWidth = tapeWidth;
    }
}
