/*
 * Checks that Md5Digest's hex output matches fixed known digests, and matches the JDK's MD5 for
 * message lengths around the 64-byte block edges.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

class Md5DigestTest
{
   @Test
   void knownDigests()
   {
      assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Md5Digest("").toHex());
      assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5Digest("abc").toHex());
      String eighty = "";
      for (int i = 0; i < 8; i++)
         eighty += "1234567890";
      assertEquals("57edf4a22be3c955ac49da2e2107b67a", new Md5Digest(eighty).toHex());
   }

   /** Under 56 bytes the length fits the last block; from 56 to 63 it spills into another. */
   @Test
   void paddingAtBlockEdgesMatchesTheJdk() throws Exception
   {
      // 55 bytes, plus the 0x80 marker byte and the 8-byte length, fill exactly 64 bytes. 56
      // forces a second block, and 119 and 120 repeat that edge at 128.
      int[] lengths = { 55, 56, 63, 64, 65, 119, 120 };
      for (int i = 0; i < lengths.length; i++)
      {
         String text = "x".repeat(lengths[i]);
         byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("ISO-8859-1"));
         String hex = "";
         for (int j = 0; j < digest.length; j++)
            hex += Integer.toHexString(256 + (digest[j] & 255)).substring(1);
         assertEquals(hex, new Md5Digest(text).toHex(), "length " + lengths[i]);
      }
   }
}
