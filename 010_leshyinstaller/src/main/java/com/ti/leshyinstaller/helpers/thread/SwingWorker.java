package com.ti.leshyinstaller.helpers.thread;

/**
 * The installer's background task base: the Swing worker of the JDK.
 *
 * @param <T> the result of the task
 * @param <V> the values it publishes
 */
public abstract class SwingWorker<T, V> extends javax.swing.SwingWorker<T, V> {
}
