/*
 * Runs one file download on the calling thread and blocks until signalFinished is called for this
 * instance, then holds the thread another 150 ms. The caller's FileCallback is kept and exposed
 * through getCallback. Completion is guarded by a lock and a condition.
 */
package com.fenratix.pasteasy.core.filecontroller;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClient.FileCallback;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.FileRequestCallback;

public class FileTransferHttpRequest implements Runnable
{
    private final String url;
    private final String filePath;
    private final FileCallback callback;
    private final Lock lock;
    private final Condition condition;
    /**
     * Guarded by lock, and only signalFinished sets it to true.
     */
    private boolean finished;
    public static FileCallback getCallback(FileTransferHttpRequest ftr)
    {
        return ftr.callback;
    }

    /**
     * Sets the flag under the lock before signalling. If this runs before run starts waiting, the
     * wait loop sees true and returns at once.
     */
    public static void signalFinished(FileTransferHttpRequest ftr)
    {
        ftr.lock.lock();
        ftr.finished = true;
        ftr.condition.signal();
        ftr.lock.unlock();
    }

    protected FileTransferHttpRequest(String url, String filePath, FileCallback callback)
    {
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
        this.finished = false;

        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        AsyncHttpClient.getDefaultInstance().getFile(this.url, this.filePath, new FileRequestCallback(this));

        // Wait until the download callback signals completion.
        this.lock.lock();
        try
        {
            // Checking the flag in a loop covers both spurious wakeups and a signal that came
            // before the wait began.
            while (this.finished == false)
            {
                this.condition.await();
            }
        }
        catch (InterruptedException ex)
        {
            // An interrupt ends the wait early, and run goes on to the pause without the download
            // being done.
            ex.printStackTrace();
        }
        finally
        {
            this.lock.unlock();
        }

        // Short pause after the download has finished.
        try
        {
            Thread.sleep(150);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }
}
