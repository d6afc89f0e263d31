/*
 * Static helpers that read a whole file as text, copy a URL's content into a file, and open
 * charset-aware readers and writers. Every writer goes through openOutputStream, which creates
 * missing parent folders and truncates the target, while readers wrap a plain FileInputStream.
 * readText and download close each stream they open even when copying fails; if closing also
 * fails, that error is attached as suppressed to the first one.
 */
package net.belrivex.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public final class FileUtils {

	/**
	 * Assigned in the static block at the end of the class; the other charset lookups there keep
	 * no result.
	 */
	public static final Charset UTF_8;

	public static String readText(File file, Charset cs) throws IOException {
    Reader reader = newReader(file, cs);
    Throwable primary = null;

    String s;
    try {
        // The initial capacity of 128 is only a starting size; the builder grows for longer files.
        StringBuilder builder = new StringBuilder(128);
        transfer(reader, builder);
        s = builder.toString();
    } catch (Throwable e) {
        primary = e;
        throw e;
    } finally {
        // If the body threw, a close failure is added as suppressed so the original error
        // propagates; if the body succeeded, a close failure is thrown itself.
        if (primary != null) {
            try {
                reader.close();
            } catch (Throwable e) {
                primary.addSuppressed(e);
            }
        } else {
            reader.close();
        }
    }

    return s;
}

/**
 * The output is opened only after the input stream exists, so the outer finally still closes the
 * input if the target cannot be opened; an existing target file is overwritten.
 */
public static void download(URL from, File to) throws IOException {
    InputStream in = from.openStream();
    Throwable inError = null;

    try {
        FileOutputStream out = openOutputStream(to);
        Throwable outError = null;

        try {
            byte[] buffer = new byte[8192];

            int len;
            // read may fill less than the 8192-byte buffer, so only the first len bytes are
            // written; -1 marks the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Throwable e) {
            outError = e;
            throw e;
        } finally {
            if (outError != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    outError.addSuppressed(e);
                }
            } else {
                out.close();
            }

        }
    } catch (Throwable e) {
        inError = e;
        throw e;
    } finally {
        if (inError != null) {
            try {
                in.close();
            } catch (Throwable e) {
                inError.addSuppressed(e);
            }
        } else {
            in.close();
        }

    }

}

private static void transfer(Reader from, Appendable to) throws IOException {
    CharBuffer buffer = CharBuffer.allocate(4096);

    while (from.read(buffer) != -1) {
        // flip limits the buffer to the characters just read so append copies only those; clear
        // then makes the whole buffer writable for the next read.
        buffer.flip();
        to.append(buffer);
        buffer.clear();
    }

}

private static FileOutputStream openOutputStream(File file) throws FileNotFoundException {
    File parent = file.getParentFile();
    // getParentFile is null for a bare file name; the result of mkdirs is ignored, so a folder
    // that could not be made shows up when the stream is opened.
    if (parent != null) {
        parent.mkdirs();
    }

    // false truncates any existing content instead of appending.
    return new FileOutputStream(file, false);
}

public static OutputStreamWriter newWriter(File file, Charset charset) throws FileNotFoundException {
    return new OutputStreamWriter(openOutputStream(file), charset);
}

private static InputStreamReader newReader(File file, Charset charset) throws FileNotFoundException {
    FileInputStream fis = new FileInputStream(file);
    return new InputStreamReader(fis, charset);
}

public static BufferedReader newBufferedReader(File file, Charset charset) throws FileNotFoundException {
    return new BufferedReader(newReader(file, charset));
}

static {
	// These are the six charsets every Java platform must support, so none of these lookups
	// throws.
	Charset.forName("US-ASCII");
	Charset.forName("ISO-8859-1");
	UTF_8 = Charset.forName("UTF-8");
	Charset.forName("UTF-16BE");
	Charset.forName("UTF-16LE");
	Charset.forName("UTF-16");
}
}
