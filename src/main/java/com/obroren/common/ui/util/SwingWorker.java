package com.obroren.common.ui.util;

import javax.swing.SwingUtilities;

/**
 * Support safe threading implementation for swing application,
 * especialy those that consume CPU.
 */
public class SwingWorker
{

    private Object value; // see getValue(), setValue()
    private Thread thread;
    /**
     * Holds the worker thread until construct returns or interrupt is called, and null
     * afterwards. The null tells get that the value is ready.
     */
    private ThreadVar threadVar;

    /**
     * Get the value produced by the worker thread.
     */
    protected synchronized Object getValue()
    {
        return value;
    }

    /**
     * Set the value returned by the worker thread.
     */
    private synchronized void setValue(Object x)
    {
        value = x;
    }

    /**
     * Compute the value returned by the worker thread.
     */
    public Object construct()
    {
        return null;
    }

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the construct method has returned.
     */
    public void finished()
    {}

    /**
     * Stop this SwingWorker.
     */
    public void interrupt()
    {
        // Also clears the thread reference, so a later get returns the current value without
        // waiting and start does nothing.
        Thread t = threadVar.get();
        if (t != null)
        {
            t.interrupt();
        }
        threadVar.clear();
    }

    /**
     * Return the value created by the construct method.
     * Returns null if either the constructing thread or the current
     * thread was interrupted before a value was produced.
     *
     * @return the value created by the construct method
     */
    public Object get()
    {
        // Joins in a loop while the reference is still set, then returns the stored value. If
        // the waiting thread is interrupted, it returns null and keeps its interrupt flag set.
        while (true)
        {
            Thread t = threadVar.get();
            if (t == null)
            {
                return getValue();
            }
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt(); // propagate
                return null;
            }
        }
    }

    /**
     * Create a thread that will call the construct method
     * and then exit; it is run by start().
     */
    public SwingWorker()
    {
        final Runnable doFinished =
            new Runnable()
        {
            public void run()
            {
                finished();
            }
        };

        Runnable doConstruct =
            new Runnable()
        {
            public void run()
            {
                try
                {
                    setValue(construct());
                }
                finally
                {
                    // Cleared in finally so get stops waiting even if construct throws. If
                    // construct throws, invokeLater is never reached and finished does not
                    // run. The wizard workers therefore catch exceptions and return them, so
                    // finished still runs.
                    threadVar.clear();
                }

                // finished runs on the event dispatch thread after construct returns.
                SwingUtilities.invokeLater(doFinished);
            }
        };

        Thread t = new Thread(doConstruct);

        threadVar = new ThreadVar(t);
    }

    /**
     * Start the worker thread.
     */
    public void start()
    {
        // Does nothing once the reference has been cleared, so each worker runs at most once.
        Thread t = threadVar.get();
        if (t != null)
        {
            t.start();
        }
    }

    /**
     * Class to maintain reference to current worker thread
     * under separate synchronization control.
     */
    private class ThreadVar
    {
        private Thread thread;

        ThreadVar(Thread t)
        {
            thread = t;
        }

        synchronized Thread get()
        {
            return thread;
        }

        synchronized void clear()
        {
            thread = null;
        }
    }
}
