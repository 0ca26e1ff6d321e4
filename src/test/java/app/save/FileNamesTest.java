package app.save;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules for names of saved files. */
public class FileNamesTest {
    static String times(int n, String s) {
        return s.repeat(n);
    }

    @Test
    public void sanitizeReplacesUnsafeCharactersDropsLeadingDotsAndNamesBlanks() {
        assertEquals("a_b_c_d_e_f_g_h_i_j_.txt", FileNames.sanitizeFileName("a/b\\c:d*e?f\"g<h>i|j\u0001.txt"));
        assertEquals("hidden", FileNames.sanitizeFileName(" ..hidden "));
        assertEquals("файл", FileNames.sanitizeFileName(" . "));
        assertEquals("файл", FileNames.sanitizeFileName("?/:"));
        assertEquals("файл", FileNames.sanitizeFileName(null));
    }

    @Test
    public void sanitizeCutsAt120CharactersKeepingAShortExtension() {
        assertEquals(times(116, "a") + ".pdf", FileNames.sanitizeFileName(times(200, "a") + ".pdf"));
        assertEquals(times(120, "a"), FileNames.sanitizeFileName(times(200, "a") + ".extensionlong"));
        assertEquals(times(120, "a"), FileNames.sanitizeFileName(times(120, "a")));
    }

    @Test
    public void indexSuffixGoesBeforeTheExtension() {
        assertEquals("a (1).txt", FileNames.withIndexSuffix("a.txt", 1));
        assertEquals("a (2)", FileNames.withIndexSuffix("a", 2));
        assertEquals(".bashrc (3)", FileNames.withIndexSuffix(".bashrc", 3));
    }
}
