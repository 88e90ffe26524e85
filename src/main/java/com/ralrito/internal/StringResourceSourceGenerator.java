package com.ralrito.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Takes a text file and converts it into a .java source file. The generated
 * class has a static makeStringBuffer() method that returns a StringBuffer
 * holding the lines of the text file. Any backslash and double quote
 * characters inside the lines of the source file are escaped.
 *
 * The command line arguments are, in order:
 *    source file name
 *    destination directory name
 *    package name
 *    class name
 */
public final class StringResourceSourceGenerator {
   // field(s)
   private String
      destinationDirectoryName = null,
      sourceFileName = null,
      packageName = null,
      className = null;
   //~method(s).............................................................


      public void
      generate() throws
      FileNotFoundException, IOException {
         String
            outputFileName = new StringBuffer().
               append(this.destinationDirectoryName).
               append(File.separator).
               append(this.className).
               append(".java").toString();
         // The source is opened first, so a missing source leaves any earlier output file as it
         // was. This reader is never closed.
         BufferedReader
            br = new BufferedReader(new FileReader(this.sourceFileName));
         // Autoflush is on, so each println reaches the file right away.
         PrintWriter
            pw = new PrintWriter(new FileOutputStream(outputFileName), true);

         try {
            pw.println(new StringBuffer().
                       append("package ").append(this.packageName).
                       append(";").toString());
            pw.println(new StringBuffer().
                       append("public final class ").
                       append(this.className).
                       append("{").toString());

            //---- Generate the java source code ----
            pw.println("  public static StringBuffer makeStringBuffer() {");
            // This is only the starting capacity of the generated buffer; longer text just makes
            // it grow.
            pw.println("    StringBuffer sb = new StringBuffer(20000);");

            String sourceLine = null;
            // An empty source file still gives a valid class whose method returns an empty buffer.
            while ((sourceLine = br.readLine()) != null) {
               pw.println(encodeSbAppend(sourceLine));
            } // while
            pw.println("    return sb;");
            pw.println("  }"); // func

            pw.println("}");
         }
         finally {
            pw.close();
         } // finally
      } // generate


      /**
       * Needs four arguments in the order source, directory, package, class. With fewer, args[n]
       * throws ArrayIndexOutOfBoundsException.
       */
      public static void
      main(String[] args) throws FileNotFoundException, IOException {
         StringResourceSourceGenerator
            generator = new StringResourceSourceGenerator(args[0], args[1], args[2], args[3]);

         generator.generate();
      } // main


      /** Encode the string 'sourceLine' to be a valid escaped string that
           can be appended to a string buffer. */
      private String
      encodeSbAppend(String sourceLine) {
         StringBuffer
            sb = new StringBuffer(100);

         // Every generated line appends to the local "sb" that makeStringBuffer() declares in the
         // output file.
         sb.append("    sb.append(\"");
         char[]
            chars = sourceLine.toCharArray();
         int
            nIndex = 0;
         for (nIndex = 0; nIndex < chars.length; nIndex++) {
            // Only backslash and double quote are escaped; any other character, tab included, is
            // copied as is into the string literal.
            if (chars[nIndex] == '\\') {
               sb.append("\\\\");
            }
            else if (chars[nIndex] == '"') {
               // Writes a backslash and then a quote, so the generated literal holds \" and the
               // quote does not end the string.
               sb.append("\\");
               sb.append("\"");
            }
            else {
               sb.append(chars[nIndex]);
            } // else
         } // for
         // Every source line gets a trailing "\n" escape, so the buffer keeps the line breaks that
         // readLine() removed, including after the last line.
         sb.append("\\n\");");
         return sb.toString();
      } // encodeSbAppend


      public
      StringResourceSourceGenerator(
         String sourceFileName, String destinationDirectoryName,
         String packageName, String className)
      {
         super();
         this.destinationDirectoryName = destinationDirectoryName;
         this.sourceFileName = sourceFileName;
         this.packageName = packageName;
         this.className = className;
      }

}  // class StringResourceSourceGenerator
