/*
 * Callbacks: one passes a clicked list position, the other reports a tap that carries no data.
 */
package com.dalrara.common;

public class Interfaces {
    public interface OnViewSelectClickListener {
        void viewSelectClick(int pos);
    }

    public interface OnStartClickListener {
        void startSelectClick();
    }
}
