package com.belviza.tvlive2.service;

/**
 * Looks on a mounted USB storage for channel.txt and server.txt and takes in what it finds.
 */
class UsbMountTask implements Runnable {

    private final UsbService service;
    private final String mountPath;

    UsbMountTask(UsbService service, String mountPath) {
        this.service = service;
        this.mountPath = mountPath;
    }

    @Override
    public void run() {
        service.importChannelFile(mountPath);
        service.importServerFile(mountPath);
    }
}
