/*
 * Runs ten tasks on three ThreadPoolWorkers that share one idle queue, then stops them. It checks
 * that each thread ends within about five seconds and that nothing is written to standard error.
 */
package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ThreadPoolWorkerTest {

    @Test
    void workersRunEveryTaskAndEndQuietlyWhenStopped() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            VectorQueue idle = new VectorQueue();
            ThreadPoolWorker[] workers = { new ThreadPoolWorker(idle), new ThreadPoolWorker(idle), new ThreadPoolWorker(idle) };
            CountDownLatch done = new CountDownLatch(10);
            for (int i = 0; i < 10; i++)
                ((ThreadPoolWorker) idle.remove()).process(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));

            for (ThreadPoolWorker worker : workers)
                worker.stopRequest();
            for (ThreadPoolWorker worker : workers) {
                // Up to 100 checks, 50 ms apart, so each worker gets five seconds to end.
                for (int wait = 0; wait < 100 && worker.isAlive(); wait++)
                    Thread.sleep(50);
                assertFalse(worker.isAlive());
            }
        } finally {
            System.setErr(err);
        }
        assertEquals("", buffer.toString());
    }
}
