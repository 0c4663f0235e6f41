/*
 * Tokenizes an X.500 distinguished name in RFC 2253 string form with a cursor, pos, over a char
 * array. readAttributeType skips spaces, reads a type name up to '=', strips an "OID." prefix and
 * leaves pos at the value. nextChar reads the character after a backslash, either returning it
 * literally or decoding hex escapes, including multi-byte UTF-8, into one char. readHexPair turns
 * two hex digits into a byte, and beg and end bound the current token. The constructor never sets
 * chars, so chars must hold dn's characters before any method is called.
 */
package app.core;

import javax.security.auth.x500.X500Principal;

public final class DistinguishedNameParser {
   public int beg;
   public char[] chars;
   public int cur;
   public final String dn;
   public int end;
   public final int length;
   public int pos;

   public DistinguishedNameParser(X500Principal principal) {
      this.dn = principal.getName("RFC2253");
      this.length = this.dn.length();
   }

   // Reads an escaped character, decoding hex-encoded UTF-8 sequences.
   public final char nextChar() {
      // pos is expected to sit on the backslash; it moves onto the escaped character, and reaching
      // the end means the DN ended right after a backslash.
      ++this.pos;
      if (this.pos == this.length) {
         throw new IllegalStateException("Unexpected end of DN: " + this.dn);
      } else {
         char ch = this.chars[this.pos];
         // Space, %, backslash, _, double quote, #, *, +, comma, ;, <, = and > are returned
         // unchanged at the bottom; any other character must start a hex pair.
         if (ch != ' ' && ch != '%' && ch != '\\' && ch != '_' && ch != '\"' && ch != '#') {
            switch(ch) {
            case '*':
            case '+':
            case ',':
               break;
            default:
               switch(ch) {
               case ';':
               case '<':
               case '=':
               case '>':
                  break;
               default:
                  int next = this.pos;
                  int value = this.readHexPair(next);
                  // readHexPair reads pos and pos+1, so this leaves pos on the second digit.
                  ++this.pos;
                  char result;
                  // Below 128 the byte is ASCII; for example, \41 gives 'A'.
                  if (value < 128) {
                     result = (char)value;
                     return result;
                  } else if (value >= 192 && value <= 247) {
                     int count;
                     if (value <= 223) {
                        count = 1;
                        value &= 31;
                     } else if (value <= 239) {
                        count = 2;
                        value &= 15;
                     } else {
                        count = 3;
                        value &= 7;
                     }

                     for(int i = 0; i < count; ++i) {
                        ++this.pos;
                        // Each continuation byte must be another backslash escape; if one is
                        // missing, the result is '?' and pos is left inside the sequence.
                        if (this.pos == this.length || this.chars[this.pos] != '\\') {
                           return '?';
                        }

                        ++this.pos;
                        next = this.pos;
                        next = this.readHexPair(next);
                        ++this.pos;
                        // Continuation bytes must match 10xxxxxx, or '?' is returned.
                        if ((next & 192) != 128) {
                           return '?';
                        }

                        // Example: for \C3\A9, 0xC3 & 31 gives 3, then (3 << 6) + (0xA9 & 63) =
                        // 192 + 41 = 233, which is 'é'.
                        value = (value << 6) + (next & 63);
                     }

                     result = (char)value;
                     return result;
                  } else {
                     result = '?';
                     return result;
                  }
               }
            }
         }

         return this.chars[this.pos];
      }
   }

   public final String readAttributeType() {
      // Leading spaces are skipped; reaching the end there means there are no more attributes,
      // which is signalled by null.
      while(this.pos < this.length && this.chars[this.pos] == ' ') {
         ++this.pos;
      }

      if (this.pos == this.length) {
         return null;
      } else {
         this.beg = this.pos++;

         // The type ends at '=' or a space; running out of input before either throws.
         while(this.pos < this.length && this.chars[this.pos] != '=' && this.chars[this.pos] != ' ') {
            ++this.pos;
         }

         if (this.pos >= this.length) {
            throw new IllegalStateException("Unexpected end of DN: " + this.dn);
         } else {
            this.end = this.pos;
            // Spaces between the type and '=' are allowed, as in "CN = x", but any other character
            // before '=' throws.
            if (this.chars[this.pos] == ' ') {
               while(this.pos < this.length && this.chars[this.pos] != '=' && this.chars[this.pos] == ' ') {
                  ++this.pos;
               }

               if (this.chars[this.pos] != '=' || this.pos == this.length) {
                  throw new IllegalStateException("Unexpected end of DN: " + this.dn);
               }
            }

            // Steps past '=' and any following spaces, so pos rests on the first value character.
            ++this.pos;

            while(this.pos < this.length && this.chars[this.pos] == ' ') {
               ++this.pos;
            }

            if (this.end - this.beg > 4 && this.chars[this.beg + 3] == '.' && (this.chars[this.beg] == 'O' || this.chars[this.beg] == 'o') && (this.chars[this.beg + 1] == 'I' || this.chars[this.beg + 1] == 'i') && (this.chars[this.beg + 2] == 'D' || this.chars[this.beg + 2] == 'd')) {
               this.beg += 4;
            }

            return new String(this.chars, this.beg, this.end - this.beg);
         }
      }
   }

   // Parses the two hex digits starting at the given position into a byte value.
   public final int readHexPair(int position) {
      // position now indexes the second digit; both digits must lie inside the DN.
      ++position;
      if (position >= this.length) {
         throw new IllegalStateException("Malformed DN: " + this.dn);
      } else {
         int high = this.chars[position - 1];
         // Only 0-9, a-f and A-F are accepted; for example, 'c' gives 99 - 87 = 12, and any other
         // character throws.
         if (high >= 48 && high <= 57) {
            high -= 48;
         } else if (high >= 97 && high <= 102) {
            high -= 87;
         } else if (high >= 65 && high <= 70) {
            high -= 55;
         } else {
            throw new IllegalStateException("Malformed DN: " + this.dn);
         }

         int low = this.chars[position];
         if (low >= 48 && low <= 57) {
            low -= 48;
         } else if (low >= 97 && low <= 102) {
            low -= 87;
         } else if (low >= 65 && low <= 70) {
            low -= 55;
         } else {
            throw new IllegalStateException("Malformed DN: " + this.dn);
         }

         // Example: '4' followed by '1' gives (4 << 4) + 1 = 65.
         return (high << 4) + low;
      }
   }
}
