/*
 * Escapes a file name by replacing each of eleven reserved characters with '%' followed by its
 * code in lowercase hex, copying all other characters unchanged.
 */
package com.symerex.client.sys.util;

public final class FileNameSanitizer {

    /**
     * Replaces characters that are not allowed in file names with '%' and their hex code.
     */
    public static String sanitize(String fileName) {
        int size = fileName.length();
        StringBuffer buffer = new StringBuffer(size);

        for (int i = 0; i < size; ++i) {
            char c = fileName.charAt(i);
            switch (c) {
            case '/':
            case '\0':
            case '%':
            case '<':
            case '>':
            case ':':
            case '"':
            case '|':
            case '?':
            case '*':
            case '\\':
                buffer.append('%');
                // Hex is not zero-padded, so '/' becomes %2f and '\0' becomes %0, while '%' itself
                // becomes %25.
                buffer.append(Integer.toString(c, 16));
                break;
            default:
                buffer.append(c);
                break;
            }
        }
        return buffer.toString();
    }
}
