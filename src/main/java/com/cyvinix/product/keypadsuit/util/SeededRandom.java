/*
 * Produces pseudo-random numbers from a fixed seed, so the same seed always gives the same
 * sequence. Every method draws from next, which advances one shared 48-bit state, so the results
 * depend on the order of calls. permute uses nextInt to choose positions for -1 blanks and lays
 * the input bytes out around them.
 */
package com.cyvinix.product.keypadsuit.util;

/**
 * 시드로 이용하여 같은 수열로  난수 생성
 */

public class SeededRandom{

    /**
     * The raw 48-bit generator state. It is used as given, with no scrambling step.
     */
    long seed;

    public SeededRandom(long seed){
        super();
        this.seed = seed;
    }

    public int nextInt(int n){
        if (n <= 0)
            throw new IllegalArgumentException("n must be positive");

        // For a power of two the top bits are scaled directly; with n=8, (8*bits)>>31 keeps the
        // top 3 of the 31 bits.
        if ((n & -n) == n)  // i.e., n is a power of 2
            return (int)((n * (long)next(31)) >> 31);

        int bits, val;
        do {
            bits = next(31);
            val = bits % n;
        } while (bits - val + (n-1) < 0);
        return val;
    }

    public long nextLong() {
        // The low half is added as a signed int, so a negative second draw lowers the high word by
        // one.
        return ((long)(next(32)) << 32) + next(32);
    }

    public void shuffle(byte[] list){
        int i = list.length-1;
        while (i > 0) {
            int j = this.nextInt(i+1);
            // An XOR swap of a slot with itself would zero it, so j == i is skipped.
            if (j!=i) {
                list[i] ^= list[j];
                list[j] ^= list[i];
                list[i] ^= list[j];
            }
            i--;
        }
    }

    // Places blank (-1) slots at seeded positions and fills the remaining slots with the input bytes
    public byte[] permute(byte[] coordm, int mode, long layer){
        byte[] coordPermute;
        int i, j, k, h, blind_i, blind_j;

        // Mode 0 builds at least 12 slots with two distinct -1 blanks in positions 0 to 10 and
        // copies ten input bytes in order into the other twelve-slot positions; slots beyond 12
        // keep 0.
        if(mode==0) {
            coordPermute = new byte[Math.max(coordm.length, 12)];
            blind_i = 0;
            blind_j = 0;
            // Only the draws of the last pass survive. With layer 0 none are made, so blind_i
            // stays 0 and blind_j is redrawn until it is not 0.
            for(i=0; i<layer; i++){
                blind_i = this.nextInt(11);
                blind_j = this.nextInt(11);
            }
            while(blind_i==blind_j){
                blind_j = this.nextInt(11);
            }

            coordPermute[blind_i] = -1;
            coordPermute[blind_j] = -1;
            for(i=0, j=0; i<12; i++){
                if(i!=blind_i && i!=blind_j) {
                    coordPermute[i]=coordm[j];
                    j++;
                }
            }
        }else {
            // The other mode uses three blocks of 41 slots starting at 0, 41 and 82. Within a
            // block, blind_i falls in 0-10, blind_j and lb_i in 11-21, blind_k and blind_l in
            // 22-32, and blind_m and the other lb values in 33-40. The redraw loops keep values
            // that share a range distinct.
            coordPermute = new byte[coordm.length+18];
            int[] header={0,11,22,33,41,82};
            blind_i = this.nextInt(11);
            blind_j = this.nextInt(11)+header[1];
            int blind_k = this.nextInt(11)+header[2];
            int blind_l = this.nextInt(11)+header[2];
            int blind_m = this.nextInt(8)+header[3];
            int lb_i = this.nextInt(11)+header[1];
            int lb_j = this.nextInt(8)+header[3];
            int lb_k = this.nextInt(8)+header[3];
            int lb_l = this.nextInt(8)+header[3];

            // The initial draws are kept only when layer is 0; otherwise the last of layer full
            // rounds wins.
            for(h=0; h<layer; h++){
                blind_i = this.nextInt(11);
                blind_j = this.nextInt(11)+header[1];
                blind_k = this.nextInt(11)+header[2];
                blind_l = this.nextInt(11)+header[2];
                blind_m = this.nextInt(8)+header[3];
                lb_i = this.nextInt(11)+header[1];
                lb_j = this.nextInt(8)+header[3];
                lb_k = this.nextInt(8)+header[3];
                lb_l = this.nextInt(8)+header[3];
            }

            while(blind_j==lb_i){
                lb_i = this.nextInt(11)+header[1];
            }
            while(blind_k==blind_l){
                blind_l = this.nextInt(11)+header[2];
            }
            while(blind_m==lb_j || blind_m==lb_k || blind_m==lb_l || lb_j==lb_k || lb_j==lb_l || lb_k==lb_l){
                lb_j = this.nextInt(8)+header[3];
                lb_k = this.nextInt(8)+header[3];
                lb_l = this.nextInt(8)+header[3];
            }

            coordPermute[blind_i] = -1;
            coordPermute[blind_j] = -1;
            coordPermute[blind_k] = -1;
            coordPermute[blind_l] = -1;
            coordPermute[blind_m] = -1;

            coordPermute[header[4]+blind_i] = -1;
            coordPermute[header[4]+blind_j] = -1;
            coordPermute[header[4]+blind_k] = -1;
            coordPermute[header[4]+blind_l] = -1;
            coordPermute[header[4]+blind_m] = -1;

            coordPermute[header[5]+blind_i] = -1;
            coordPermute[header[5]+blind_j] = -1;
            coordPermute[header[5]+blind_k] = -1;
            coordPermute[header[5]+blind_l] = -1;
            coordPermute[header[5]+blind_m] = -1;
            coordPermute[header[5]+lb_i] = -1;
            coordPermute[header[5]+lb_j] = -1;
            coordPermute[header[5]+lb_k] = -1;
            coordPermute[header[5]+lb_l] = -1;

            // The first two blocks each have 5 blanks, so each takes 36 bytes: coordm[0..35] and
            // coordm[36..71]. The third block has 9 blanks and takes 32 bytes from
            // coordm[72..103].
            for(i=0, j=0, k=72; i<header[4]; i++){
                if( i!=blind_i && i!=blind_j && i!=blind_k && i!=blind_l && i!=blind_m){
                    coordPermute[i]=coordm[j];
                    coordPermute[header[4]+i]=coordm[j+36];
                    j++;
                }
                if( i!=blind_i && i!=blind_j && i!=blind_k && i!=blind_l && i!=blind_m && i!=lb_i && i!=lb_j && i!=lb_k && i!=lb_l){
                    coordPermute[header[5]+i]=coordm[k];
                    k++;
                }
            }
            // After the loop i is 41, so this writes 32 into slot 123, just past the third block;
            // the array therefore needs coordm.length of at least 106.
            coordPermute[header[5]+i]=(byte)32;
        }

        return coordPermute;
    }

    protected synchronized int next(int bits) {
        // This is the well-known 48-bit linear congruential step; the mask keeps only the low 48
        // bits.
        long nextseed = (seed * 25214903917L + 11) & ((1L << 48) - 1);
        seed = nextseed;
        // The requested number of bits is taken from the top of the state, which are the
        // best-mixed bits.
        return (int)(nextseed >>> (48 - bits));
    }

    public void nextBytes(byte[] bytes) {
        // Each next(32) fills up to four bytes, lowest byte first; the last group uses fewer when
        // the length is not a multiple of four.
        for (int i = 0, len = bytes.length; i < len;)
        for (int rnd = next( 32 ),
                     n = Math.min(len - i, Integer.SIZE/Byte.SIZE);
             n-- > 0; rnd >>= Byte.SIZE)
            bytes[i++] = (byte)rnd;
    }
}
