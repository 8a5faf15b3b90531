/*
 * Executor that runs each task at once on the calling thread.
 */
package com.MILEVIA.smartcardsdk;

import java.util.concurrent.Executor;

public class MyExcutor implements Executor {

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
