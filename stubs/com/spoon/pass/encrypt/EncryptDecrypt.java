// Stand-in for com.spoon.pass.encrypt.EncryptDecrypt: it decodes nothing and holds no plain text of the app's strings.
// Every value becomes the stand-in server's base URL, taken from the system property music.server.
package com.spoon.pass.encrypt;

public class EncryptDecrypt {
    public static String decrypt(String value, String key) {
        return System.getProperty("music.server", "http://localhost:8080/");
    }
}
