package vellanix.ezcx.net.apublic.update.listener;

/**
 * 下载进度回调；在下载线程上调用
 */
public interface ProgressListener {

    /**
     * @param bytesRead     已下载字节数
     * @param contentLength 总字节数（未知时为 -1）
     * @param done          是否下载完成
     */
    void update(long bytesRead, long contentLength, boolean done);
}
