/*
 * Tests that the generator turns a text file into Java source for a class whose static
 * makeStringBuffer() rebuilds that text. Each case writes its input into a JUnit temporary folder
 * and runs the generator. The helper then compiles the written file with the system Java compiler,
 * loads the class from the output folder and calls the method reflectively.
 */
package com.ralrito.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public final class StringResourceSourceGeneratorTest {
   // field(s)
   @Rule
   public TemporaryFolder
      folder = new TemporaryFolder();
   //~method(s).............................................................


      @Test
      public void
      mainWritesClassThatReturnsTheText() throws Exception {
         // Mixes quotes, backslashes, a tab, an empty line and no trailing newline, so each kind
         // of escaping must survive the round trip through compiled source.
         String
            text = "He said \"hi\"\nC:\\temp\\x\n\tindented\n\nlast";

         // The returned text equals the input plus one newline after the final "last".
         assertEquals(text + "\n", generateCompileAndCall(text, "Notes"));
      } // mainWritesClassThatReturnsTheText


      @Test
      public void
      emptySourceGivesEmptyBufferAndMissingSourceThrowsAndKeepsOutput() throws Exception {
         // An empty input file yields an empty buffer, not a single newline.
         assertEquals("", generateCompileAndCall("", "Empty"));

         File
            destination = folder.newFolder();
         StringResourceSourceGenerator
            generator = new StringResourceSourceGenerator(
               new File(destination, "missing.txt").getPath(), destination.getPath(),
               "gen", "Missing");
         File
            earlierOutput = new File(destination, "Missing.java");
         // A pre-existing output file lets the test check that a failed read leaves it untouched.
         Files.writeString(earlierOutput.toPath(), "earlier");
         assertThrows(FileNotFoundException.class, generator::generate);
         assertEquals("earlier", Files.readString(earlierOutput.toPath()));
      } // emptySourceGivesEmptyBufferAndMissingSourceThrowsAndKeepsOutput


      /** Writes 'text' to a file, runs main on it, compiles the written class, loads it and
          returns what its makeStringBuffer() gives. */
      private String
      generateCompileAndCall(String text, String className) throws Exception {
         File
            source = folder.newFile(),
            destination = folder.newFolder();
         Files.writeString(source.toPath(), text);

         StringResourceSourceGenerator.main(new String[] {
            source.getPath(), destination.getPath(), "gen", className});

         File
            javaFile = new File(destination, className + ".java");
         // Exit status 0 means the generated source compiled; classes land in the destination
         // folder, where the loader below looks for gen.<name>.
         assertEquals(0, ToolProvider.getSystemJavaCompiler().run(
            null, null, null, "-d", destination.getPath(), javaFile.getPath()));
         // Try-with-resources closes the loader; invoke gets a null receiver, so makeStringBuffer
         // must be static.
         try (URLClassLoader
                 loader = new URLClassLoader(new URL[] {destination.toURI().toURL()})) {
            return loader.loadClass("gen." + className).
               getMethod("makeStringBuffer").invoke(null).toString();
         } // try
      } // generateCompileAndCall

}  // class StringResourceSourceGeneratorTest
