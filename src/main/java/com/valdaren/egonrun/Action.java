/*
 * Single callback that buttons and the obstacle run when triggered.
 */
package com.valdaren.egonrun;

public interface Action {
    void onAction();
}
