package com.obroren.common.ui.components;

/**
 * Told when the user cancels the task a progress dialog shows.
 */
public interface TaskCancelledCallback {

    void taskCancelled();
}
