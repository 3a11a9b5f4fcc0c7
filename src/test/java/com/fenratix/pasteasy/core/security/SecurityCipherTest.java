package com.fenratix.pasteasy.core.security;

import com.fenratix.pasteasy.core.utility.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecurityCipherTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hashIsLowercaseHexSha1() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SecurityCipher.hash("abc"));
    }

    @Test
    public void textSurvivesEncryptionOnlyWithTheSameKey() {
        SecurityCipher cipher = new SecurityCipher();
        String text = "passkey|127.0.0.1|40001|a";     // not a whole number of AES blocks
        byte[] first = cipher.encrypt(text, KEY);
        byte[] second = cipher.encrypt(text, KEY);

        assertEquals(0, first.length % 16);
        assertFalse(java.util.Arrays.equals(first, second));   // a fresh IV each time
        assertEquals(text, cipher.decryptToString(first, KEY));
        assertNotEquals(text, cipher.decryptToString(first, "fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void servedFileDecryptsUnderItsDownloadedName() throws Exception {
        File serveDir = folder.newFolder("serve");
        File plain = new File(serveDir, "photo.jpg");       // the served copy may sit in the same folder
        byte[] content = "not a multiple of sixteen bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(plain.toPath(), content);

        File encrypted = Utils.encryptFile(serveDir, plain, KEY);
        assertNotEquals(plain.getAbsolutePath(), encrypted.getAbsolutePath());
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(plain.toPath())));
        assertFalse(new File(serveDir, "tmp").exists());     // no plain copy is left beside it

        // the client saves the download under the served name, then decrypts it into storage
        File downloaded = new File(folder.newFolder("download"), "photo.jpg");
        Files.copy(encrypted.toPath(), downloaded.toPath());
        File decrypted = Utils.decryptFile(folder.newFolder("storage"), downloaded, KEY);

        assertEquals("photo.jpg", decrypted.getName());
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(decrypted.toPath())));
        assertNull(Utils.decryptFile(folder.getRoot(), new File(folder.getRoot(), "missing.jpg"), KEY));
    }
}
