/*
 * Maven goal that runs a chain of regex substitutions over each configured file and rewrites a
 * file only if its text changed. Pattern i pairs with replacements[i], so replacements needs at
 * least as many entries as patterns.
 */
package uk.org.synotra.maven.replace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;

import uk.org.synotra.util.io.FileUtils;

/**
 * Applies each pattern with its replacement to every file, rewriting a file
 * only when its content changed.
 *
 * @goal replace
 */
public class ReplacerMojo
        extends AbstractMojo
{

    /**
     * @parameter
     */
    protected File[] files;

    /**
     * @parameter
     */
    protected String[] patterns;

    /**
     * @parameter
     */
    protected String[] replacements;

    public void execute()
            throws MojoExecutionException
    {
        try {
            // Compiling first means an invalid pattern fails before any file is touched.
            Pattern[] pats = new Pattern[patterns.length];
            for( int i = 0; i < patterns.length; i++ ) {
                pats[i] = Pattern.compile( patterns[i] );
            }

            for( File file : files ) {
                String source = FileUtils.read( file ).toString();

                String outString = source;

                // Each pass works on the previous pass's output: with patterns a→b then b→c, "a"
                // ends as "c".
                for( int i = 0; i < patterns.length; i++ ) {
                    Matcher matcher = pats[i].matcher( outString );
                    StringBuffer out = new StringBuffer();
                    while( matcher.find() ) {
                        // Matcher reads $1 as group 1, so a literal $ or backslash must be
                        // escaped.
                        matcher.appendReplacement( out, replacements[i] );
                    }
                    matcher.appendTail( out );
                    outString = out.toString();
                }

                if( !outString.equals( source ) ) {
                    getLog().info( "Updating changes to:" + file );
                    // FileWriter encodes with the platform default charset.
                    Writer w = new FileWriter( file );
                    try {
                        w.write( outString );
                        w.flush();
                    } finally {
                        w.close();
                    }
                }
            }
        } catch( IOException e ) {
            // Only the message survives; the cause is dropped.
            throw new MojoExecutionException( e.getMessage() );
        }
    }

}
