/*
 * Checks Html2Txt.convert on a string and on a file, and that parallel calls do not mix their
 * results.
 */
package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Html2TxtTest {

    @Test
    void tagsAreStripped(@TempDir File dir) throws Exception {
        assertEquals("Hello world", Html2Txt.convert("<p>Hello <b>world</b></p>"));
        File page = new File(dir, "hello.html");
        Files.writeString(page.toPath(), "<p>Hello <b>world</b></p>");
        // Converting a file yields the same text with a trailing newline, which the string form
        // does not add.
        assertEquals("Hello world\n", Html2Txt.convert(page));
    }

    @Test
    void concurrentConversionsKeepTheirOwnText() throws Exception {
        // A long page and 200 conversions on four threads make overlapping calls likely, so any
        // state shared between calls would show up as a wrong result.
        String html = "<p>text <b>bold</b></p>".repeat(2000);
        String text = "text bold".repeat(2000);
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> results = new ArrayList<>();
        for (int i = 0; i < 200; i++)
            results.add(threads.submit(() -> Html2Txt.convert(html)));
        for (Future<String> result : results)
            assertTrue(text.equals(result.get()));
        threads.shutdown();
    }
}
