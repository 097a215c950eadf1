/*
 * Fixed-size bit array stored in 64-bit words, with a separate length field that equals compares
 * alongside the words.
 */
package miteren;

public class BitSet
{
  public BitSet(int nBits)
  {
    if (nBits < 0) {
      throw new IllegalArgumentException("negative size");
    }
    // Rounds up to whole words, so 100 bits need (100 + 63) / 64 = 2 words and 0 bits need none.
    this.words = new long[(nBits + 63) / 64];
  }
  
  public long[] words;
  public int length = -1;
  
  public boolean equals(Object obj) { boolean result;
    if ((obj instanceof BitSet)) {
      BitSet other = (BitSet)obj;
      
      if (this.length != other.length) {
        return false;
      }
      
      // Only words up to index length >> 6 are compared; with length at -1 this is -1, so no words
      // are compared.
      int last = this.length >> 6;
      
      for (int i = 0; i <= last; i++)
        if (this.words[i] != other.words[i])
          return false;
      result = true;
    } else {
      result = false;
    }
    
    return result;
  }
}
