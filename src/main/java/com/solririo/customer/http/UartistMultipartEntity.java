/*
 * Extends MultipartEntity so that writing the body reports upload progress: writeTo wraps the
 * target stream in a CountingOutputStream, which adds up the bytes passed through and, after every
 * write, calls the listener with the running count and getContentLength().
 */
package com.solririo.customer.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class UartistMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public UartistMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public UartistMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public UartistMultipartEntity(HttpMultipartMode mode,
                                  final String boundary, final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }


    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The listener is called without a null check, so it must be non-null whenever the entity
        // is written.
        super.writeTo(new CountingOutputStream(outstream, listener, getContentLength()));
    }

    //回调接口
    public static interface ProgressListener{
        public void transferred(long num,long total);
    }

    public static class CountingOutputStream extends FilterOutputStream{
        private final ProgressListener listener;
        private long transferred;
        private long total;
        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener listener,final long total) {
            super(out);
            this.listener = listener;
            this.total=total;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writes the block straight to the wrapped stream instead of using
            // FilterOutputStream's byte-by-byte default, so each byte is counted once; writes of
            // 4096 and 1024 bytes report 4096 and then 5120.
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred,total);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred,total);
        }
    }
}
