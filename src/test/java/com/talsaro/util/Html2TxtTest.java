package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Html2TxtTest {

    @Test
    void tagsAreStripped(@TempDir File dir) throws Exception {
        assertEquals("Hello world", Html2Txt.convert("<p>Hello <b>world</b></p>"));
        File page = new File(dir, "hello.html");
        Files.writeString(page.toPath(), "<p>Hello <b>world</b></p>");
        assertEquals("Hello world\n", Html2Txt.convert(page));
    }
}
