/*
 * Pseudo-random generator in the Mersenne Twister style. setSeed fills the 624-word state by
 * repeated multiplication by 69069. nextInt regenerates the whole table whenever index runs past
 * it, then tempers one word per call into a non-negative 31-bit result.
 */
package unnamed;

public class MersenneTwister {	
	// Generator state of 624 words
	public int[] state = new int[624];
	public int index;
	public int seed;
	
	public MersenneTwister(int seed) {
		index = 625;
		setSeed(seed);
	}
	
	public MersenneTwister() {
		this(0x1105);
	}
	
	// A seed of 0 falls back to 0x1105.
	public void setSeed(int seed) {
		if(seed == 0)
			seed = 0x1105;
		
		this.seed = seed;

		state[0] = seed & 0xffffffff;
		// The loop leaves index at 624, so the first nextInt after seeding regenerates the table.
		for(index = 1; index < 624; index++)
			state[index] = (69069 * state[index - 1]) & 0xffffffff;
	}
	
	public int nextInt() {
		int[] mag = new int[2];
		mag[0] = 0;
		mag[1] = -1727483681;

		if(index >= 624) {
			int i = 0;
			for(; i < 624 - 397; i++) {
				int y = state[i] & 0x80000000 | state[i + 1] & 0x7fffffff;
				state[i] = state[i + 397] ^ (y >> 1 & 0x7fffffff) ^ mag[y & 1];
			}
			
			for(; i < 623; i++) {
				int y = state[i] & 0x80000000 | state[i + 1] & 0x7fffffff;
				state[i] = state[i + (397 - 624)] ^ (y >> 1 & 0x7fffffff) ^ mag[y & 1];
			}
			
			int y = state[623] & 0x80000000 | state[0] & 0x7fffffff;
			state[623] = state[396] ^ (y >> 1 & 0x7fffffff) ^ mag[y & 1];
			index = 0;
		}
		
		int y = state[index++];
		// Each right shift is masked to act like an unsigned shift on a signed int.
		y ^= (y >> 11) & 0x1fffff;
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= (y >> 18) & 0x3fff;
		
		return y & 0x7fffffff;
	}
}
