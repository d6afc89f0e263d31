/*
 * Reads and writes files through Java IO, copying characters through a CharBuffer and bytes
 * through a fixed array. The open helpers create missing parent directories for output and hand
 * the open stream to the caller, who must close it, while readFile and downloadToFile close what
 * they open. Methods marked SneakyThrows rethrow checked IO exceptions without declaring them.
 */
package net.belrivex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

public final class FileIoUtils
{
    public static final Charset UTF_8;

    /**
     * Charset.forName throws for an unsupported name, so a missing charset fails class
     * initialization rather than a later call.
     */
    static
    {
        // only UTF-8 is kept, the other charsets are just looked up
        Charset.forName("US-ASCII");
        Charset.forName("ISO-8859-1");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("UTF-16BE");
        Charset.forName("UTF-16LE");
        Charset.forName("UTF-16");
    }

    @SneakyThrows
    public static String readFile(File file, Charset charset)
    {
        try (Reader reader = openReader(file, charset))
        {
            StringBuilder builder = new StringBuilder(128);
            copy(reader, builder);
            return builder.toString();
        }
    }

    @SneakyThrows
    public static void downloadToFile(URL url, File file)
    {
        // The URL is opened before the file, so a failed connection leaves an existing file
        // untouched instead of truncating it.
        try (InputStream inputStream = url.openStream())
        {
            try (FileOutputStream outputStream = FileIoUtils.openOutputStream(file))
            {
                byte[] buffer = new byte[8192];
                int    cnt;

                while ((cnt = inputStream.read(buffer)) != -1)
                {
                    outputStream.write(buffer, 0, cnt);
                }
            }
        }
    }

    private static void copy(Reader reader, Appendable appendable) throws IOException
    {
        CharBuffer buffer = CharBuffer.allocate(4096);
        // Each read fills the buffer from its position; flip exposes the chars just read for
        // append, and clear resets it for the next read, until the reader returns -1.
        while (reader.read(buffer) != -1)
        {
            buffer.flip();
            appendable.append(buffer);
            buffer.clear();
        }
    }

    @SneakyThrows
    public static FileOutputStream openOutputStream(File file)
    {
        File parent = file.getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        // Passing false truncates an existing file instead of appending; if mkdirs failed, opening
        // the stream here throws.
        return new FileOutputStream(file, false);
    }

    public static OutputStreamWriter openWriter(File file, Charset charset)
    {
        return new OutputStreamWriter(openOutputStream(file), charset);
    }

    @SneakyThrows
    private static InputStreamReader openReader(File file, Charset charset)
    {
        return new InputStreamReader(new FileInputStream(file), charset);
    }

    public static BufferedReader openBufferedReader(File file, Charset charset)
    {
        return new BufferedReader(openReader(file, charset));
    }
}
