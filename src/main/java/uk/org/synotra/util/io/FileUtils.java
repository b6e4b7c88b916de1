/*
 * Reads a whole text file into a StringBuffer with the platform default charset, copying it
 * through an 8192-char buffer.
 */
package uk.org.synotra.util.io;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads whole files with the platform's default charset.
 */
public class FileUtils
{

    public static StringBuffer read( File file )
            throws IOException
    {
        StringBuffer content = new StringBuffer();
        Reader r = new FileReader( file );
        try {
            char[] buf = new char[8192];
            // read returns how many chars it filled, so only those n are appended; -1 marks end of
            // file and ends the loop.
            for( int n; ( n = r.read( buf ) ) != -1; ) {
                content.append( buf, 0, n );
            }
        } finally {
            // Runs in finally so the reader is closed even when a read throws.
            r.close();
        }
        return content;
    }

}
