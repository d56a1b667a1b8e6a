package unnamed;

/**
 * Interface to be implemented to get progress updates of file upload or download.
 */
public interface TransferProgressListener {

    /**
     * Called on every available chunk of uploaded/downloaded data.
     *
     * @param bytesRead length of the chunk received
     * @param readSoFar total bytes received
     * @param totalSize total size to be uploaded/downloaded
     * @param done If the upload/download has been finished
     */
    void onProgress(long bytesRead, long readSoFar, long totalSize, boolean done);
}
