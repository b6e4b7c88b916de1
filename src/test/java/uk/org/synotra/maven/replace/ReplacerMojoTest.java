/*
 * Tests ReplacerMojo by setting its files, patterns and replacements directly and calling execute
 * on files in a JUnit temporary folder. The tests check that patterns apply in order, that a file
 * with no match keeps its modification time, that a bad pattern leaves files unchanged, and that a
 * missing file fails the goal.
 */
package uk.org.synotra.maven.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.PatternSyntaxException;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.org.synotra.util.io.FileUtils;

public class ReplacerMojoTest
{

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write( String name, String content )
            throws IOException
    {
        File file = new File( tmp.getRoot(), name );
        // Writes with the default charset, the same charset FileUtils.read uses to read the file
        // back.
        Files.write( file.toPath(), content.getBytes() );
        return file;
    }

    /**
     * Each pattern pairs with the replacement at the same index.
     */
    private void run( String[] patterns, String[] replacements, File... files )
            throws MojoExecutionException
    {
        ReplacerMojo mojo = new ReplacerMojo();
        mojo.files = files;
        mojo.patterns = patterns;
        mojo.replacements = replacements;
        mojo.execute();
    }

    @Test
    public void chainsPatternsAndLeavesUnchangedFilesAlone()
            throws Exception
    {
        File changed = write( "changed.txt", "price 5, price 7" );
        File same = write( "same.txt", "nothing to see" );
        same.setLastModified( 1000000000000L );
        // Worked chain: pattern one turns "price 5, price 7" into "cost 5, cost 7", and pattern
        // two then matches that output, giving "$5, $7" ("\\$" is a literal dollar sign, "$1" the
        // digits).
        run( new String[] { "price (\\d+)", "cost (\\d+)" }, new String[] { "cost $1", "\\$$1" },
             changed, same );
        assertEquals( "$5, $7", FileUtils.read( changed ).toString() );
        // An unchanged timestamp shows that a file with no match was not rewritten.
        assertEquals( 1000000000000L, same.lastModified() );
    }

    @Test
    public void malformedPatternStopsBeforeAnyWrite()
            throws Exception
    {
        File file = write( "file.txt", "abc" );
        // The pattern "a" would match, but "(" cannot compile, so the file must still read "abc"
        // afterwards.
        assertThrows( PatternSyntaxException.class,
                      () -> run( new String[] { "a", "(" }, new String[] { "x", "y" }, file ) );
        assertEquals( "abc", FileUtils.read( file ).toString() );
    }

    @Test( expected = MojoExecutionException.class )
    public void missingFileFailsTheGoal()
            throws Exception
    {
        // The file is never created, so execute is expected to throw MojoExecutionException.
        run( new String[] { "a" }, new String[] { "b" }, new File( tmp.getRoot(), "missing.txt" ) );
    }

}
